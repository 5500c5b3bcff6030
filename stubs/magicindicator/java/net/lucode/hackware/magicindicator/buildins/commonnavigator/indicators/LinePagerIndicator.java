// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/**
 * A line along the bottom under the current tab, following the pager's offset; MODE_EXACTLY gives it a fixed width,
 * otherwise it spans the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineWidth;
    private float position;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        // Only the first colour is used, unlike the library, which blends between the given
        // colours as the pager moves.
        paint.setColor(colors[0]);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ViewGroup titles = (ViewGroup) ((ViewGroup) getParent()).getChildAt(0);
        int index = (int) position;
        View title = titles.getChildAt(index);
        if (title == null) {
            return;
        }
        View next = titles.getChildAt(index + 1);
        float center = title.getLeft() + title.getWidth() / 2f;
        if (next != null) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * (position - index);
        }
        float half = (mode == MODE_EXACTLY ? lineWidth : title.getWidth()) / 2;
        float height = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(center - half, getHeight() - height, center + half, getHeight(), paint);
    }
}

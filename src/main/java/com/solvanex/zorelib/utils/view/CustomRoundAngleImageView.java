/*
 * Draws an ImageView's content clipped to a rectangle with rounded corners of 8dp.
 */
package com.solvanex.zorelib.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvanex.zorelib.utils.DensityTools;

/**
 * ImageView with rounded corners (8dp).
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final float radius;

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is converted to pixels once, at construction, and stays fixed afterwards.
        radius = DensityTools.dp2px(context, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw so that it follows the current size; reset drops the
        // previous shape, which would otherwise remain in the path after a resize.
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // Clipping before super.onDraw confines the image to the rounded area.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

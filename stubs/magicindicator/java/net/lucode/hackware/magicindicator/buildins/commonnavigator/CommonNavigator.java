// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): only what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A scrollable row of the adapter's title views with its indicator drawn over them; the first tab starts selected.
 */
public class CommonNavigator extends HorizontalScrollView {
    private final LinearLayout titles;
    private final FrameLayout content;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        content = new FrameLayout(context);
        titles = new LinearLayout(context);
        content.addView(titles);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.addView((View) adapter.getTitleView(getContext(), i),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (indicator != null) {
            content.removeView((View) indicator);
        }
        indicator = adapter.getIndicator(getContext());
        content.addView((View) indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        onPageSelected(0);
    }

    public IPagerTitleView getPagerTitleView(int index) {
        return (IPagerTitleView) titles.getChildAt(index);
    }

    /**
     * Takes only the position and offset and hands them straight to the indicator, unlike the
     * library's navigator, whose onPageScrolled also takes the pixel offset.
     */
    public void onPageScrolled(int position, float positionOffset) {
        indicator.onPageScrolled(position, positionOffset);
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (i == position) {
                getPagerTitleView(i).onSelected(i, titles.getChildCount());
            } else {
                getPagerTitleView(i).onDeselected(i, titles.getChildCount());
            }
        }
        indicator.onPageScrolled(position, 0);
    }
}

/*
 * Helpers that change a view's LayoutParams: size by a width-to-height ratio, margins, and a check
 * of whether a view lies in the visible screen area. The ratio setters only have an effect when
 * the view already has LayoutParams, and otherwise they do nothing. The screen-width overload
 * reads display metrics and hands off to the four-argument setter.
 */
package com.solvanex.zorelib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class MyViewUtil {

    /**
     * 按比例动态设置某个view的宽高
     *
     * @param width     宽度，不大于0时取view当前宽度
     * @param relyEdge  宽的比例值
     * @param otherEdge 高的比例值
     */
    public static void setViewRatio(View view, int width, int relyEdge, int otherEdge) {
        if (width <= 0) width = view.getWidth(); //未指定宽度时使用view当前宽度
        // Multiplying before dividing keeps precision: width 1080 with ratio 16:9 gives 9*1080/16
        // = 607, truncated. A view not yet laid out has width 0, which gives height 0, and
        // relyEdge 0 throws ArithmeticException.
        int height = otherEdge * width / relyEdge;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * 按比例动态设置某个view的宽高
     *
     * @param width     宽度，不大于0时取view当前宽度
     * @param relyEdge  宽的比例值
     * @param otherEdge 高的比例值
     * @param padding   计算高度前需从宽度中减去的值
     */
    public static void setViewRatio(View view, int width, int relyEdge, int otherEdge, int padding) {
        if (width <= 0) width = view.getWidth(); //未指定宽度时使用view当前宽度
        // Padding is taken off only for the height: width 1080, padding 40 and ratio 16:9 give
        // 1040*9/16 = 585, while the width stays 1080.
        int height = (width - padding) * otherEdge / relyEdge;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            params.width = width;
            view.setLayoutParams(params);
        }
    }

    /**
     * 根据屏幕宽度按比例设置view宽高
     *
     * @param relyEdge  宽的比例值
     * @param otherEdge 高的比例值
     */
    public static void setViewRatio(Context context, View view, int relyEdge, int otherEdge) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // If no WindowManager is returned, dm keeps widthPixels 0, and the callee then falls back
        // to the view's current width.
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        setViewRatio(view, dm.widthPixels, relyEdge, otherEdge);
    }

    /**
     * 设置view外边距
     */
    public static ViewGroup.LayoutParams setViewMargin(View v, int left, int top, int right, int bottom) {
        if (v == null) {
            return null;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        // Reusing existing MarginLayoutParams keeps the parent-specific fields. Otherwise a new
        // MarginLayoutParams copies only the width and height from lp.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) lp;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(lp);
        }
        marginParams.setMargins(left, top, right, bottom);
        v.setLayoutParams(marginParams);
        return marginParams;
    }

    /**
     * 某个view是否在屏幕中可见
     *
     * @param context Activity
     * @param v       view
     * @param scrollY 纵向偏移量(dp)
     */
    public static boolean getLocalVisibleRect(Context context, View v, int scrollY) {
        Point p = new Point();
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        int width = p.x;
        int height = p.y;
        // rect starts as the full screen size, but getLocalVisibleRect overwrites it with the
        // visible part of v in its own coordinates. The return value is true when any part of v is
        // visible.
        Rect rect = new Rect(0, 0, width, height);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // scrollY is in dp and is converted to px by DensityTools before it is added to the window
        // y position.
        location[1] += DensityTools.dp2px(context, scrollY);
        // The tag holds the view's top position in window coordinates, plus the offset.
        v.setTag(location[1]);
        return v.getLocalVisibleRect(rect);
    }
}

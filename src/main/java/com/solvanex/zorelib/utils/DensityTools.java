/*
 * Converts dp to whole pixels using the display density, rounding half up.
 */
package com.solvanex.zorelib.utils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityTools {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds: 3dp at density 2.75 is 8.25, which becomes 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

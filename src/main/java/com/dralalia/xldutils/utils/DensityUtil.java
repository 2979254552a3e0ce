/*
 * Converts dp to pixels using the display density, and reports the display's size in pixels from
 * the current resources.
 */
package com.dralalia.xldutils.utils;

import android.content.Context;

/**
 * dp to pixels and screen size.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        // The result is rounded: 5dp at density 2.625 is 13.125, which gives 13px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

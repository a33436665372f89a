/*
 * Converts dp to pixels with rounding: 3dp at density 1.5 is 4.5, which gives 5.
 */
package com.zalvovan.education.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

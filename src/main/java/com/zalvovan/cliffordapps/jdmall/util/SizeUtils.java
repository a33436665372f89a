/*
 * Converts dp to pixels with the system display density.
 */
package com.zalvovan.cliffordapps.jdmall.util;

import android.content.res.Resources;

public class SizeUtils {

    /**
     * dp to pixels at the screen's density, rounded.
     */
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }
}

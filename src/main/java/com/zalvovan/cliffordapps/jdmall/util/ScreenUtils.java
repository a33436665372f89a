/*
 * Reads the system display metrics, so no Context is needed.
 */
package com.zalvovan.cliffordapps.jdmall.util;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Height of the screen in pixels.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}

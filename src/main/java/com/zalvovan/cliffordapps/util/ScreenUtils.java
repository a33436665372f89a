/*
 * Reads the width from the current display metrics, so the value changes with rotation: in
 * landscape it is the longer side of the screen.
 */
package com.zalvovan.cliffordapps.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * Width of the screen in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

/*
 * Checks a parsed colour string for white while ignoring alpha, so "#80FFFFFF" counts as white and
 * "#FFFFFE" does not. A string Color.parseColor cannot read makes it throw.
 */
package com.zalvovan.cliffordapps.util;

import android.graphics.Color;

public class ConvertColorValue {

    /**
     * Whether a colour string ("#RRGGBB" or "#AARRGGBB", as Color.parseColor reads it) is white,
     * so that a header on it needs dark icons.
     */
    public static boolean isWhite(String color) {
        int c = Color.parseColor(color);
        return Color.red(c) == 255 && Color.green(c) == 255 && Color.blue(c) == 255;
    }
}

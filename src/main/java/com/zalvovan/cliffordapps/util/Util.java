/*
 * Small app-wide helpers: one reusable toast built on the application instance, and a dp-to-pixel
 * conversion.
 */
package com.zalvovan.cliffordapps.util;

import android.content.Context;
import android.widget.Toast;

import com.zalvovan.cliffordapps.apps.UILApplication;

public class Util {

    private static Toast toast;

    /**
     * Shows a short toast. One Toast is reused, so a new message replaces the one on screen.
     */
    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(UILApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Takes the toast shown by showToast off the screen.
     */
    public static void showCancel() {
        if (toast != null) {
            toast.cancel();
            // Clearing the reference makes the next showToast build a new Toast instead of reusing
            // the cancelled one.
            toast = null;
        }
    }

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; e.g. 10
        // dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * scale + 0.5f);
    }
}

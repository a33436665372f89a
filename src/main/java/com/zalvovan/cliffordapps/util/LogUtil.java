/*
 * Thin wrapper over android.util.Log at error and debug level. The forms with one argument use the
 * fixed tag "LogUtil", and the forms with two pass the caller's tag through.
 */
package com.zalvovan.cliffordapps.util;

import android.util.Log;

/**
 * Log output of the wallet and pay code; a message without a tag goes under the class's own tag.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

/*
 * Tagged logging wrappers that write only while isTest is true.
 */
package com.zalvovan.education.utils;

import android.util.Log;

public class LogUtil {
    /**
     * Defaults to false, which keeps all four methods silent until it is set true.
     */
    private static boolean isTest;

    public static void i(String msg) {
        if (isTest)
            Log.i("i", msg);
    }

    public static void d(String msg) {
        if (isTest)
            Log.d("d", msg);
    }

    public static void e(String msg) {
        if (isTest)
            Log.e("e", msg);
    }

    public static void s(String msg) {
        if (isTest)
            System.out.println(msg);
    }
}

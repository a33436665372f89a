/*
 * Stand-in for the JPush SDK (cn.jpush.android), a push service that can't be had here.
 * The device never registers, so its registration id is empty, and page statistics go nowhere.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

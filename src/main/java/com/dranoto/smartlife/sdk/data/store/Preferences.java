/*
 * Wraps one private SharedPreferences file behind static getters and a setter, creating the
 * wrapper lazily on first use.
 */
package com.dranoto.smartlife.sdk.data.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dranoto.smartlife.sdk.device.GlobalContext;

/**
 * SDK 配置 (SharedPreferences "lope_sdk"). getInstance() opens the file with the application
 * context; the static accessors go through that instance.
 */
public class Preferences {

    private static Preferences instance;

    private final SharedPreferences sp;

    private Preferences(Context context) {
        sp = context.getSharedPreferences("lope_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            // GlobalContext.appContext must be set before the first call; the instance then keeps
            // that file for good.
            instance = new Preferences(GlobalContext.appContext);
        }
        return instance;
    }

    public static boolean getBoolean(String key) {
        return getInstance().sp.getBoolean(key, false);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string; getBoolean likewise gives false.
        return getInstance().sp.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes the file in the background, so no result is
        // returned.
        getInstance().sp.edit().putString(key, value).apply();
    }
}

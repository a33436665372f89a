/*
 * Reads, stores and applies the app language code, kept under the language key in the config
 * preferences.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Android应用设置语言种类
 */
public class LanguageUtil {
    private final Context context;

    public LanguageUtil(Context context) {
        this.context = context;
    }

    /**
     * 更改应用语言
     */
    public void changeAppLanguage(String sta) {
        // Updates the Resources of the held context in place; only resources loaded afterwards use
        // the new locale, so screens already shown keep their text until recreated.
        Locale locale = new Locale(sta);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
    }

    /**
     * 获取APP的语言
     */
    public String getLanguage() {
        SharePreferenceUtil sp = Utils.getSharePreferenConfig(context);
        String language = sp.getString("language", "");
        // With nothing stored, the first read writes zh and returns it, so later reads find a
        // stored value.
        if (TextUtils.isEmpty(language)) {
            sp.putString("language", "zh");
            return "zh";
        }
        return language;
    }

    /**
     * 设置APP的语言
     */
    public void setLanguage(String language) {
        SharePreferenceUtil sp = Utils.getSharePreferenConfig(context);
        // Only stores the code; changeAppLanguage must still be called to apply it.
        sp.putString("language", language);
    }
}

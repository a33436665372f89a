/*
 * Lazy singleton over one private preferences file, opened through the application instance the
 * first time getInstance runs.
 */
package com.zalvovan.cliffordapps.jdmall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvovan.cliffordapps.apps.UILApplication;

import java.util.Collections;
import java.util.Set;

/**
 * The SharedPreferences of the JD mall and the search and rule flags of the life screens
 * (file "spUtils").
 */
public class SPTool {

    private static SPTool instance;
    private SharedPreferences sp;

    private SPTool() {
        sp = UILApplication.getInstance().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot both build an instance; UILApplication must already exist
     * before the first call.
     */
    public static synchronized SPTool getInstance() {
        if (instance == null) {
            instance = new SPTool();
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background while the new value is readable from sp at once.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, Set<String> values) {
        sp.edit().putStringSet(key, values).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * The stored set, or an empty set.
     */
    public Set<String> getStringSet(String key) {
        // The default empty set is immutable, so adding to the returned set throws when the key is
        // absent.
        return sp.getStringSet(key, Collections.<String>emptySet());
    }

    public void clear() {
        // Removes every key in the file, not only the mall's.
        sp.edit().clear().apply();
    }
}

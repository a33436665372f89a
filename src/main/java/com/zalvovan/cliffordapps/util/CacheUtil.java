/*
 * Stores strings in the blankj two-level cache behind a version marker. Every read or write first
 * compares the stored "version" entry with the constant and wipes the whole cache when they
 * differ, so changing the constant drops all earlier data.
 */
package com.zalvovan.cliffordapps.util;

import com.blankj.utilcode.util.CacheDoubleUtils;

public class CacheUtil {
    /**
     * The "version" key shares its namespace with caller keys, so a caller writing to "version"
     * would trigger a wipe on the next access.
     */
    private static final String version = "1.0";

    private static boolean isCurVersion() {
        String ver = CacheDoubleUtils.getInstance().getString("version");
        return ver != null && ver.equals(version);
    }

    public static String getCache(String key) {
        if (!isCurVersion()) {// 过期数据就删除
            clear();
            CacheDoubleUtils.getInstance().put("version", version);
        }
        // A missing key gives "" rather than null.
        return CacheDoubleUtils.getInstance().getString(key, "");
    }

    public static void put(String key, String val) {
        if (!isCurVersion()) {// 过期数据就删除
            clear();
            CacheDoubleUtils.getInstance().put("version", version);
        }
        CacheDoubleUtils.getInstance().put(key, val);
    }

    /**
     * Overwrites the value with "" instead of removing it, so getCache then returns "" just as it
     * does for a missing key.
     */
    public static void clear(String key) {
        CacheDoubleUtils.getInstance().put(key, "");
    }

    public static void clear() {
        CacheDoubleUtils.getInstance().clear();
    }
}

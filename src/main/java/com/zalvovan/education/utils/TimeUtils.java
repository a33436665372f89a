/*
 * Passes the time string straight to the utilcode TimeUtils version of this method.
 */
package com.zalvovan.education.utils;

/**
 * 时间显示
 */
public class TimeUtils {

    /**
     * 与当前时间相比的友好显示，时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getFriendlyTimeSpanByNow(String time) {
        return com.blankj.utilcode.util.TimeUtils.getFriendlyTimeSpanByNow(time);
    }
}

/*
 * Wall-clock milliseconds, used for store write times and record keys.
 */
package com.dranoto.smartlife.sdk.device;

public class Clock {

    /** 当前时间 (毫秒) */
    public static long now() {
        return System.currentTimeMillis();
    }
}

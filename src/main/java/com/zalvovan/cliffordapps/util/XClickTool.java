/*
 * Debounces clicks by wall-clock time: each check returns true for a click to ignore and false for
 * one to act on, and only an accepted click moves the stored time.
 */
package com.zalvovan.cliffordapps.util;

/**
 * Drops a click that comes less than 500 ms after the last accepted one. The static check has one
 * clock for all its callers; MallPayTool keeps a clock of its own and OnMultiClickListener one
 * per instance, so a click accepted by one guard is not dropped by the next.
 */
public class XClickTool {

    private static final XClickTool TOOL = new XClickTool();

    /**
     * Starts at 0, so the first check on any instance is accepted, as the current time is far more
     * than 500 ms past zero.
     */
    private long mLastClickTime;

    public static boolean isFastDoubleClick() {
        return TOOL.isFastClick();
    }

    /**
     * The timestamp only moves when a click is accepted. For example, clicks at 1000, 1300 and
     * 1600 ms: 1000 passes, 1300 is dropped (300 < 500), and 1600 passes (600 since 1000).
     * Math.abs also drops a click when the clock has stepped back by less than 500 ms.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (Math.abs(timeD) < 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
}

/*
 * Stand-in for the AprilBrother beacon SDK (com.aprilbrother.aprilbrothersdk), a device service
 * that can't be had here. Turns the SDK's debug logging on or off.
 */
package com.aprilbrother.aprilbrothersdk.utils;

public class AprilL {
    public static boolean debug;

    public static void enableDebugLogging(boolean enable) {
        debug = enable;
    }
}

/*
 * Stand-in for the AprilBrother beacon SDK (com.aprilbrother.aprilbrothersdk), a device service
 * that can't be had here. A beacon found by ranging; the stand-in finds none.
 */
package com.aprilbrother.aprilbrothersdk;

public class Beacon {
    private int major;
    private int minor;
    private int rssi;
    private double distance;

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    /** Estimated distance in metres. */
    public double getDistance() {
        return distance;
    }
}

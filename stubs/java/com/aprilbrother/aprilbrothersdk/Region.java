/*
 * Stand-in for the AprilBrother beacon SDK (com.aprilbrother.aprilbrothersdk), a device service
 * that can't be had here. The beacons to range: a proximity UUID and, when not null, a major and
 * minor.
 */
package com.aprilbrother.aprilbrothersdk;

public class Region {
    private final String identifier;
    private final String proximityUUID;
    private final Integer major;
    private final Integer minor;

    public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
        this.identifier = identifier;
        this.proximityUUID = proximityUUID;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public String toString() {
        return identifier + " " + proximityUUID + " " + major + " " + minor;
    }
}

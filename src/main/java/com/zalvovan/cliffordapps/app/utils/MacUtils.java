/*
 * Looks through the network interfaces for the one named wlan0 and formats its hardware address.
 * Every other outcome, including an exception, gives the empty string.
 */
package com.zalvovan.cliffordapps.app.utils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC address.
 */
public class MacUtils {

    /**
     * The WLAN interface's MAC address as "aa:bb:cc:dd:ee:ff", or "" when there is none.
     */
    public static String getWifiMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // An interface with no readable address ends the search at once.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte prints as two unsigned hex digits, so byte -1 becomes "ff" and 10
                    // becomes "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Stand-in for the com.stat.agent statistics SDK, a service that can't be had here.
 */
package com.stat.agent;

public class StatConfig {

    public static void setAppKey(String appKey) {
    }
}

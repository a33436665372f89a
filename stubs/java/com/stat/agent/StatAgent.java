/*
 * Stand-in for the com.stat.agent statistics SDK, a service that can't be had here.
 * Nothing is collected and nothing is sent to the given address.
 */
package com.stat.agent;

import android.content.Context;

public class StatAgent {

    public static void init(Context context, String url, String appKey) {
    }

    public static void start() {
    }

    public static void upload(Context context) {
    }
}

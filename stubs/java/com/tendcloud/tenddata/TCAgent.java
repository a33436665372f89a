/*
 * Stand-in for TalkingData analytics (com.tendcloud.tenddata), a service that can't be had here.
 * Nothing is sent anywhere; events are only written to the log.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, ?> parameters) {
        Log.d(TAG, eventId + " / " + eventLabel + " " + parameters);
    }
}

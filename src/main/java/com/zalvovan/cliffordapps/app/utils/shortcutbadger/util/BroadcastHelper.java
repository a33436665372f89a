package com.zalvovan.cliffordapps.app.utils.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class BroadcastHelper {

    /**
     * Verify if the inputted {@link Intent intent} can be resolved by any {@link android.content.BroadcastReceiver} installed on the current device.
     *
     * @see Intent
     * @see PackageManager
     * @see android.content.BroadcastReceiver
     *
     * @return boolean true if the intent can be resolved to at least one receiver, false otherwise.
     *
     */
    public static boolean canResolveBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for no extra match filtering.
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent,
                0);
        // A null or empty result both mean no receiver, so the broadcast would reach nobody.
        return receivers != null && receivers.size() > 0;
    }

}

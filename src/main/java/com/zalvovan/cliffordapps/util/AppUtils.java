/*
 * Two static helpers around the platform's process and package services: one checks whether this
 * app runs in the foreground, the other opens another installed app.
 */
package com.zalvovan.cliffordapps.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class AppUtils {

    /**
     * Whether this app's process is the one in the foreground.
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        // The list can be null when no process information is available, and that case is reported
        // as not in the foreground.
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            // The process name must equal the package name exactly, so only the default process
            // counts. A separate process whose name has a colon suffix never matches.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the launcher activity of the package, as a new task.
     */
    public static void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The intent is null when the package is not installed or has no launcher activity. The
        // call then does nothing and tells the caller nothing.
        if (intent == null) {
            return;
        }
        // This flag is needed because context may not be an Activity, and starting an activity
        // from such a context without a new task is refused.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

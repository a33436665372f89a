/*
 * Keeps a process-wide stack of Activity objects behind a singleton that is made on first use.
 * Screens are pushed with addActivity, and finishActivity or finishAllActivity pop them and finish
 * them, newest first.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity.Activitymanager;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open screens of the wallet transfer flow, so the last one can close them all.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    public static ActivityManager getAppManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Removes and finishes the screen added last.
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }

    public void finishAllActivity() {
        // Each screen is popped before it is finished, so it is finished only once and the loop
        // ends with an empty stack; on an empty stack nothing happens.
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}

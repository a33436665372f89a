/*
 * Keeps a static list of open activities so they can all be finished at once. Entries stay until
 * they are removed or finished together, so each activity must remove itself when it closes.
 */
package com.zalvovan.education.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 多步发布流程的页面栈：发布完成后一起关闭
 */
public class ActUtils {

    private static final List<Activity> releaseFileActivitys = new ArrayList<Activity>();

    /**
     * 记录发布流程中的页面
     */
    public static void setReleaseFile(Activity activity) {
        if (!releaseFileActivitys.contains(activity)) {
            releaseFileActivitys.add(activity);
        }
    }

    /**
     * 页面关闭时移除
     */
    public static void removeActivity(Activity activity) {
        releaseFileActivitys.remove(activity);
    }

    /**
     * 关闭记录的全部页面
     */
    public static void destoryActivitys() {
        // Iterating a copy after clearing means removeActivity calls made during finishing cannot
        // change the list being looped over.
        List<Activity> list = new ArrayList<Activity>(releaseFileActivitys);
        releaseFileActivitys.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}

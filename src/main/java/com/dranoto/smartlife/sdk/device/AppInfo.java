/*
 * Copies the host's package name on init; until then it stays an empty string.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;

/**
 * 宿主应用信息
 */
public class AppInfo {

    /** 宿主应用包名, 初始化时作为 app 标识写入日志 */
    public static String packageName = "";

    public static void init(Context context) {
        packageName = context.getPackageName();
    }
}

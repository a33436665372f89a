/*
 * Decides once, in init, whether BLE work can run; the flag stays false until init.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 手机系统信息: 是否支持低功耗蓝牙
 */
public class SystemInfo {

    /** BLE needs API 18 and the bluetooth_le feature; the SDK's scan and broadcast need API 21. */
    public static boolean bleSupported;

    public static void init(Context context) {
        // Needs both API 21 or newer and the bluetooth_le feature; an older phone fails before the
        // package manager is asked.
        bleSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }
}

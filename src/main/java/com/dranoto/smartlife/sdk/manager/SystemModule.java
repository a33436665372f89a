/*
 * Handles init message 1001: the SDK becomes ready only when a stored app_id is non-empty and BLE
 * is supported, and the result is logged and reported under INIT.
 */
package com.dranoto.smartlife.sdk.manager;

import android.os.Message;
import android.text.TextUtils;

import com.log.util.Logger;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.data.store.Preferences;
import com.dranoto.smartlife.sdk.device.AppInfo;
import com.dranoto.smartlife.sdk.device.SystemInfo;
import com.dranoto.smartlife.sdk.manager.base.BaseModule;
import com.dranoto.smartlife.sdk.manager.base.ModuleContext;

/**
 * Init (1001): the SDK becomes ready once an appId is set and the phone supports BLE.
 */
public class SystemModule extends BaseModule {

    public SystemModule(ModuleContext context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1001) {
            return false;
        }
        int state;
        // The app_id check comes first, so a phone with neither gets ERROR_DATA. A failed init
        // never clears a ready flag set by an earlier success.
        if (TextUtils.isEmpty(Preferences.getString("app_id"))) {
            state = ILopeStateListener.ERROR_DATA;
        } else if (!SystemInfo.bleSupported) {
            state = ILopeStateListener.ERROR_BT_NOT_SUPPORT;
        } else {
            // This flag is what the scan module checks before starting, so scans fail with
            // ERROR_SDK_NOT_INIT until this branch has run.
            context.manager.ready = true;
            state = ILopeStateListener.STATE_OK;
        }
        Logger.tag("LopeManager").info("init " + AppInfo.packageName + ": " + state);
        context.report(ILopeStateListener.INIT, state, null);
        return true;
    }
}

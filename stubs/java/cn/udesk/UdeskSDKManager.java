/*
 * Stand-in for the Udesk customer-service chat SDK (cn.udesk), a service that can't be had here.
 * There is no chat service to enter; the request is only written to the log.
 */
package cn.udesk;

import android.content.Context;
import android.util.Log;

import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {
    private static final UdeskSDKManager INSTANCE = new UdeskSDKManager();

    public static UdeskSDKManager getInstance() {
        return INSTANCE;
    }

    public void entryChat(Context context, UdeskConfig config, String sdkToken) {
        Log.i("UdeskSDKManager", "chat service unavailable");
    }
}

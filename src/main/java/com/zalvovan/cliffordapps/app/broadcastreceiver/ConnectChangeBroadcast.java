/*
 * Answers any received broadcast by passing its context to ConnectionState.NetConnectionState, and
 * never reads the intent itself.
 */
package com.zalvovan.cliffordapps.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvovan.cliffordapps.app.utils.ConnectionState;

public class ConnectChangeBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectionState.NetConnectionState(context);
    }
}

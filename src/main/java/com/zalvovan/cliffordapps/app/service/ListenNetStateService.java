/*
 * A Service that keeps a ConnectChangeBroadcast registered for connectivity changes while it runs.
 * onCreate registers the receiver and onDestroy unregisters it. onBind returns null, so the
 * service can be started but not bound.
 */
package com.zalvovan.cliffordapps.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalvovan.cliffordapps.app.broadcastreceiver.ConnectChangeBroadcast;

/**
 * 监听网络状态的变化，网络状态记录在Constants.NETSTATE
 */
public class ListenNetStateService extends Service {

    private BroadcastReceiver mReceiver = new ConnectChangeBroadcast();

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must stay paired with the registerReceiver call in onCreate, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

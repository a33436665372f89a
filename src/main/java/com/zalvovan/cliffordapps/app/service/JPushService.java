/*
 * Android service that keeps a JPushReceiver registered and runs a timer while the service lives.
 * The timer only counts and logs once per second; onCreate starts both and onDestroy stops both.
 * The service is start-only and asks to be restarted after the system kills it.
 */
package com.zalvovan.cliffordapps.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalvovan.cliffordapps.app.broadcastreceiver.JPushReceiver;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 极光推送
 */

public class JPushService extends Service {

    private BroadcastReceiver mReceiver=new JPushReceiver();

    private int count = 0;

    private Timer timer;

    @Override
    public void onCreate() {
        super.onCreate();
        //BroadcastReceiver
        IntentFilter mIntentFilter = new IntentFilter();
        // Registered with a filter that lists no actions; it stays registered until onDestroy.
        registerReceiver(mReceiver, mIntentFilter);

        //定时操作
        timer =new Timer();
        // First tick comes 100 ms after creation and then every 1000 ms, on the Timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                count++;
                Log.i("nimei",""+count);
            }
        }, 100,1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its thread; without it the counting task would outlive the
        // service.
        timer.cancel();
        unregisterReceiver(mReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, without
        // redelivering the intent.
        return START_STICKY;
    }
}

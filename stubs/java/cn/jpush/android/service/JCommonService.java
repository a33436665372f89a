/*
 * Stand-in for the JPush SDK (cn.jpush.android), a push service that can't be had here.
 * The service JPush keeps its connection in; with no push channel it holds nothing and binds to
 * nothing.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

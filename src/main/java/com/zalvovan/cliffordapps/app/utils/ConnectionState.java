/*
 * Reports whether a mobile or Wi-Fi connection is up and keeps Constants.NETSTATE in step with it.
 * NetConnectionState wraps the plain check and adds a toast when offline. initConnectivityManager,
 * on API 24 and later, registers a network callback whose events feed a throttled stream, so
 * losses close together give at most one toast per three seconds.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.zalvovan.cliffordapps.app.global.Constants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

/**
 * 获取网络连接状态
 */
public class ConnectionState {
    // 获取网络连接状态
    public static boolean NetConnectionState(Context context) {
        if (NetConnectionCheckState(context)) {
            Constants.NETSTATE = true;
            return true;
        }
        $.toast("网络连接不可用，请连接网路。");
        Constants.NETSTATE = false;
        return false;
    }

    /**
     * Only TYPE_MOBILE and TYPE_WIFI are checked; any other network type, or null info for both,
     * counts as offline.
     */
    public static boolean NetConnectionCheckState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取手机的移动数据信息
        NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // 获取WIFI网络信息
        NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 两者都不存在=没网
        if (mobNetInfo == null && wifiNetInfo == null) {
            return false;
        } else {
            // 任一连通即有网
            if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                return true;
            }
        }
        return false;
    }

    public static void initConnectivityManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // throttleLast passes only the last value of each three-second window to the main
            // thread, so a loss followed by a reconnect in the same window shows no toast.
            final PublishSubject<Boolean> publishSubject = PublishSubject.create();
            publishSubject.throttleLast(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (!aBoolean) {
                        $.toast("网络连接不可用，请连接网路。");
                        Constants.NETSTATE = false;
                    }
                }
            });
            try {
                ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
                manager.requestNetwork(new NetworkRequest.Builder().build(), new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        // A lost network posts false only if neither mobile nor Wi-Fi is still
                        // connected.
                        if (!NetConnectionCheckState(MyApplication.getInstance())) {
                            publishSubject.onNext(false);
                        }
                    }

                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // NETSTATE becomes true at once on availability; the true pushed into the
                        // stream sets nothing when it arrives.
                        Constants.NETSTATE = true;
                        publishSubject.onNext(true);
                    }
                });
            } catch (Throwable e) {
            }
        }
    }
}

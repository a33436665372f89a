/*
 * Stand-in for the AprilBrother beacon SDK (com.aprilbrother.aprilbrothersdk), a device service
 * that can't be had here. connect() reports the service ready; while a region is being ranged the
 * ranging listener hears, once a second on the main thread, that no beacons are in it.
 */
package com.aprilbrother.aprilbrothersdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.aprilbrother.aprilbrothersdk.utils.AprilL;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeaconManager {
    private static final String TAG = "BeaconManager";
    private static final long SCAN_PERIOD_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Region> rangedRegions = new ArrayList<>();
    private RangingListener rangingListener;

    public interface RangingListener {
        void onBeaconsDiscovered(Region region, List<Beacon> beacons);
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    private final Runnable scanCycle = new Runnable() {
        @Override
        public void run() {
            for (Region region : new ArrayList<>(rangedRegions)) {
                if (AprilL.debug) {
                    Log.d(TAG, "no beacons in " + region);
                }
                if (rangingListener != null) {
                    rangingListener.onBeaconsDiscovered(region, Collections.<Beacon>emptyList());
                }
            }
            if (!rangedRegions.isEmpty()) {
                handler.postDelayed(this, SCAN_PERIOD_MS);
            }
        }
    };

    public BeaconManager(Context context) {
    }

    public void setRangingListener(RangingListener listener) {
        rangingListener = listener;
    }

    public void connect(final ServiceReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady();
            }
        });
    }

    public void startRanging(Region region) throws RemoteException {
        rangedRegions.add(region);
        handler.removeCallbacks(scanCycle);
        handler.postDelayed(scanCycle, SCAN_PERIOD_MS);
    }

    public void stopRanging(Region region) throws RemoteException {
        rangedRegions.remove(region);
        if (rangedRegions.isEmpty()) {
            handler.removeCallbacks(scanCycle);
        }
    }

    public void disconnect() {
        rangedRegions.clear();
        handler.removeCallbacks(scanCycle);
    }
}

/*
 * Reports device details through static helpers: build model, Android release, SDK level, SIM
 * serial number and the last known network location. Each helper that uses a system service reads
 * the static context given to setContext, which LopeAPI.create supplies. A handler on the main
 * looper and a location listener both remove location updates and clear the provider recorded in
 * the shared LocationState. Only getLocation writes the cached location.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

public final class DeviceInfo {

    private LocationHandler handler = new LocationHandler(Looper.getMainLooper());

    private LocationState   state   = new LocationState();
    private static Context  context = null;

    private static boolean  initialized;
    private static boolean  locating;

    /**
     * Created eagerly at class load, so getInstance normally returns this object and its null
     * branch is not reached.
     */
    private static DeviceInfo instance = new DeviceInfo();

    public static void setContext(Context context) {
        DeviceInfo.context = context;
    }

    private DeviceInfo() {

    }

    public static DeviceInfo getInstance() {
        if (instance == null) {

            instance = new DeviceInfo();
        }
        return instance;
    }

    // 提供读取当前位置的方法（network）
    public double[] getLocation() {
        double[] ret = null;

        try {
            // Returns null if the network provider is disabled, if there is no last known
            // location, or if any exception occurs, for example when context is null or the
            // permission is not granted.
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (!lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return ret;
            }

            // The last fix is also kept in state.location.
            state.location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (state.location != null) {
                ret = new double[2];
                ret[0] = 0.0;
                ret[1] = 0.0;
            } else {
                return ret;
            }

            // Result layout is {latitude, longitude}; the zeros set above are always overwritten
            // here.
            ret[0] = state.location.getLatitude();
            ret[1] = state.location.getLongitude();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /* 注意要在AndroidManifest.xml中加入android.permission.READ_PHONE_STATE权限 */
    public static String getSimSerialNumber2() {
        // Returns the literal text "null", never a null reference, when the serial is unavailable
        // or the lookup throws.
        String ret = "null";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            ret = tm.getSimSerialNumber();

            if (ret == null) {
                ret = "null";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    final class LocationHandler extends Handler {
        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 removes updates only if a provider is recorded, and always clears the
            // provider afterwards.
            if (msg.what == 1) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (state.provider != null) {
                    lm.removeUpdates(locationListener);
                }
                state.provider = null;
            }
        }
    }

    public final class LocationState {
        public LocationState() {
        }

        String provider = null;

        Location location = null;

        int count = 0;
    }

    private final LocationListener locationListener = new LocationListener() {
        public final void onLocationChanged(Location location) {
            // The first location update removes the listener, so it acts as a one-shot request and
            // the location itself is ignored.
            if (state.provider != null) {
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                lm.removeUpdates(locationListener);
                state.provider = null;
            }
        }

        public final void onStatusChanged(String s, int i, Bundle b) {
        }

        public final void onProviderDisabled(String s) {
        }

        public final void onProviderEnabled(String s) {
        }
    };

}

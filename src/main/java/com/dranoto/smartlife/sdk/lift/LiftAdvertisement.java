/*
 * Runs one non-connectable BLE advertisement that carries the lift service UUID and the device
 * name, and start writes the payload into that name as prefixed hex. start builds the data and
 * settings and hands them to the system advertiser. The result arrives later in advertiseCallback,
 * which, when a type 1 advertisement fails, passes the error code to the MsgDispatcher and then
 * stops. stop cancels through the same callback object, so it must be called on the instance that
 * started. Below API 21 nothing is advertised.
 */
package com.dranoto.smartlife.sdk.lift;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.os.Build;
import android.os.ParcelUuid;
import android.util.Log;
import com.dranoto.smartlife.common.util.HexEncoder;

public class LiftAdvertisement {
    private final static String TAG = "b";
    private byte[] payload;
    private int duration;
    private int type;
    /**
     * Needed only for type 1, whose start failures call sendResult on it.
     */
    private MsgDispatcher callback;

    /**
     * Null below API 21; start and stop only use it behind the same version check.
     */
    private AdvertiseCallback advertiseCallback =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new AdvertiseCallback() {
                @Override
                public void onStartSuccess(AdvertiseSettings settingInEffect) {
                    if (settingInEffect != null) {
                        Log.d(TAG, "onStartSuccess TxPowerLv=" + settingInEffect.getTxPowerLevel()
                                + " mode=" + settingInEffect.getMode()
                                + " timeout=" + settingInEffect.getTimeout());
                    } else {
                        Log.d(TAG, "onStartSuccess, settingInEffect is null");
                    }
                }

                @Override
                public void onStartFailure(int errorCode) {
                    Log.d(TAG, "onStartFailure errorCode=" + errorCode);
                    Log.i(TAG, "fail, " + LiftAdvertisement.this.toString());
                    // only type 1 advertisements report failures to the dispatcher
                    if (type == 1) {
                        callback.sendResult(errorCode);
                    }
                    stop();
                }
            } : null;

    public LiftAdvertisement(byte[] data, int duration, int type, MsgDispatcher callback) {
        this.payload = data;
        this.duration = duration;
        this.type = type;
        this.callback = callback;
    }

    /**
     * Returns true even when no advertiser exists or payload is null, so success or failure is
     * known only through advertiseCallback. Building the data first renames the adapter whenever
     * payload is non-null.
     */
    public boolean start() {
        AdvertiseData advertiseData = buildAdvertiseData(payload);
        AdvertiseSettings settings = buildSettings(duration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && payload != null) {
            BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            // The advertiser is null when Bluetooth is off or the hardware cannot advertise, and
            // then the request is skipped with no callback.
            if (advertiser != null) {
                advertiser.startAdvertising(settings, advertiseData, advertiseCallback);
            }
        }
        return true;
    }

    public void stop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "stop adv!");
            BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
            if (advertiser != null) {
                advertiser.stopAdvertising(advertiseCallback);
            }
        }
    }

    private static AdvertiseSettings buildSettings(int duration) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();

            //Set advertise mode to control the advertising power and latency.
            settingsBuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);

            settingsBuilder.setConnectable(false);

            // The timeout is in milliseconds, and after it the system ends the advertisement on
            // its own; a duration of 800 ends it 0.8 s after start.
            settingsBuilder.setTimeout(duration);
            settingsBuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);

            return settingsBuilder.build();
        } else {
            return null;
        }
    }

    private static AdvertiseData buildAdvertiseData(byte[] payload) {
        String str = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
            // The device name carries the payload, so it must be included.
            dataBuilder.setIncludeDeviceName(true);

            if (payload != null) {
                dataBuilder.addServiceUuid(new ParcelUuid(Const.LIFT_PROTOCOL_SERVICE_UUID));
            } else {
                return null;
            }

            // the payload is carried in the device name as hex, prefixed with "LO"
            byte[] broadcastData = new byte[payload.length + 2];
            broadcastData[0] = 76;
            broadcastData[1] = 79;
            // For a 3-byte payload the array is 5 bytes: the two prefix bytes, then the payload
            // unchanged.
            System.arraycopy(payload, 0, broadcastData, 2, payload.length);
            str = HexEncoder.encode(broadcastData, "").toUpperCase();
            // Renames the local adapter on every start, and stop does not restore the old name.
            BluetoothAdapter.getDefaultAdapter().setName(str);

            return dataBuilder.build();
        } else {
            return null;
        }

    }

    @Override
    public String toString() {
        return "LiftAdvertisement{" +
                "data=" + payload.toString() +
                ", duration=" + duration +
                ", type=" + type +
                '}';
    }
}

/*
 * Runs a single lock open as a chain of GATT callbacks. open checks the adapter, API level,
 * Bluetooth state, password and MAC, then connects and arms a timeout on the manager's handler.
 * The connection leads to service discovery, discovery to one write of the open frame, and the
 * write's status to the result. The gatt field is the busy flag: it is set when a connection
 * starts and cleared only in finish, which also cancels the timeout, closes the connection,
 * records the attempt and reports it. Callbacks may come on another thread, so they only post to
 * the manager's handler, where finish runs.
 */
package com.dranoto.smartlife.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.dranoto.smartlife.common.util.HexEncoder;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.data.store.RecordStore;
import com.dranoto.smartlife.sdk.lift.Const;
import com.dranoto.smartlife.sdk.manager.base.BaseModule;
import com.dranoto.smartlife.sdk.manager.base.ModuleContext;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * 开门 (2022: mac, password, fw_type). Connects to the lock over GATT, writes the open frame to
 * the Lope characteristic of the Lope service, and reports STATE_OK once the lock has accepted
 * the write, else an error; every attempt is kept in the RecordStore. One open at a time; a lock
 * that has not answered within OPEN_TIMEOUT fails.
 */
public class LockModule extends BaseModule {

    private static final int MSG_OPEN = 2022;

    static final int OPEN_TIMEOUT = 10000;

    static final byte CMD_OPEN = 0x01;

    /** A write without a raised MTU carries at most 20 bytes. */
    static final int MAX_FRAME = 20;

    private BluetoothGatt gatt;
    private String mac;
    /**
     * Read by onServicesDiscovered; mac is read by finish for the record and the report.
     */
    private byte[] frame;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // If the open has already ended, finish finds gatt null and does nothing.
            finish(ILopeStateListener.ERROR_FAIL);
        }
    };

    public LockModule(ModuleContext context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_OPEN) {
            return false;
        }
        Bundle data = msg.getData();
        // A missing mac or password is refused as ERROR_DATA; a missing fw_type reads as 0, the
        // older form.
        open(data.getString("mac"), data.getString("password"), data.getInt("fw_type"));
        return true;
    }

    /**
     * 开门帧: the open command, then the password: firmware type 2 and up take it as hex digits
     * packed two to a byte, older firmware as its characters. Null when the password does not
     * fit that form or the frame would pass MAX_FRAME bytes.
     */
    static byte[] buildOpenFrame(String password, int fwType) {
        if (password == null) {
            return null;
        }
        // Example: with fwType 2, "12ab" gives two bytes, 0x12 and 0xAB; with fwType 1 it gives
        // four bytes, one per character.
        byte[] pwd = fwType >= 2 ? HexEncoder.decode(password) : password.getBytes(Charset.forName("UTF-8"));
        // The bound allows at most 19 password bytes, which is 38 hex digits for newer firmware.
        if (pwd == null || pwd.length == 0 || pwd.length + 1 > MAX_FRAME) {
            return null;
        }
        byte[] out = new byte[pwd.length + 1];
        out[0] = CMD_OPEN;
        System.arraycopy(pwd, 0, out, 1, pwd.length);
        return out;
    }

    private void open(String mac, String password, int fwType) {
        // This call fails without disturbing the running open; its MAC is reported as passed, not
        // upper-cased.
        if (gatt != null) {
            context.report(ILopeStateListener.LOCK, ILopeStateListener.ERROR_BT_BUSY, mac);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.report(ILopeStateListener.LOCK, ILopeStateListener.ERROR_BT_NOT_SUPPORT, mac);
            return;
        }
        if (!adapter.isEnabled()) {
            context.report(ILopeStateListener.LOCK, ILopeStateListener.ERROR_BT_NOT_OPEN, mac);
            return;
        }
        byte[] frame = buildOpenFrame(password, fwType);
        if (mac != null) {
            mac = mac.toUpperCase(Locale.US);
        }
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac) || frame == null) {
            context.report(ILopeStateListener.LOCK, ILopeStateListener.ERROR_DATA, mac);
            return;
        }
        // Stored only after every check passes, because the callbacks and finish read them.
        this.mac = mac;
        this.frame = frame;
        // autoConnect false makes a direct attempt. Results come back through the shared
        // gattCallback and are tied to this open by the BluetoothGatt they carry.
        gatt = adapter.getRemoteDevice(mac).connectGatt(context.manager.context, false, gattCallback);
        context.manager.handler.postDelayed(timeout, OPEN_TIMEOUT);
    }

    /** Ends the running open, on the manager's thread; a second call for the same open does nothing. */
    private void finish(int state) {
        if (gatt == null) {
            return;
        }
        context.manager.handler.removeCallbacks(timeout);
        // Disconnect and close happen before the field is cleared; the null field is what lets the
        // next open start.
        gatt.disconnect();
        gatt.close();
        gatt = null;
        // Recorded with the same state that is reported, 0 for success.
        RecordStore.getInstance().add(mac, state);
        context.report(ILopeStateListener.LOCK, state, mac);
    }

    private void postFinish(final BluetoothGatt from, final int state) {
        context.manager.handler.post(new Runnable() {
            @Override
            public void run() {
                // A callback from a connection that has already ended, such as after the timeout,
                // no longer matches gatt and is dropped.
                if (from == gatt) {
                    finish(state);
                }
            }
        });
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                // false means discovery did not start, so no onServicesDiscovered will come.
                if (!g.discoverServices()) {
                    postFinish(g, ILopeStateListener.ERROR_FAIL);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // Any disconnect, or a failed status before success, ends the open as ERROR_FAIL.
                postFinish(g, ILopeStateListener.ERROR_FAIL);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, int status) {
            // A failed discovery, a missing service and a missing characteristic all end as
            // ERROR_FAIL.
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS
                    ? g.getService(Const.LIFT_PROTOCOL_SERVICE_UUID) : null;
            BluetoothGattCharacteristic characteristic = service == null
                    ? null : service.getCharacteristic(Const.LIFT_PROTOCOL_CHARACTERISTIC_UUID);
            if (characteristic == null) {
                postFinish(g, ILopeStateListener.ERROR_FAIL);
                return;
            }
            // The default type asks for a response, so onCharacteristicWrite reflects the lock's
            // acceptance.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            characteristic.setValue(frame);
            if (!g.writeCharacteristic(characteristic)) {
                postFinish(g, ILopeStateListener.ERROR_FAIL);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            postFinish(g, status == BluetoothGatt.GATT_SUCCESS ? ILopeStateListener.STATE_OK : ILopeStateListener.ERROR_FAIL);
        }
    };
}

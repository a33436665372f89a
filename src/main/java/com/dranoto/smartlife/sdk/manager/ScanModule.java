/*
 * Runs one BLE scan at a time on behalf of the manager: a start message checks readiness and
 * Bluetooth, starts the platform scanner with a shared callback and queues a stop message as the
 * timeout, and a stop message ends the scan and reports STATE_OK. Results from the callback are
 * moved onto the manager's handler and parsed there. They are filtered by the options of the start
 * that is running. The scanning flag ties these paths together, so a late result or a second stop
 * does nothing.
 */
package com.dranoto.smartlife.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.data.store.DeviceStore;
import com.dranoto.smartlife.sdk.lock.AdvertisementParser;
import com.dranoto.smartlife.sdk.manager.base.BaseModule;
import com.dranoto.smartlife.sdk.manager.base.ModuleContext;

/**
 * 扫描 (2004 start, 2009 stop). A scan runs for "time" milliseconds, then stops by itself; a new
 * start restarts it. Each Lope device seen is stored and reported as STATE_FOUND with its Lock;
 * the end of the scan is reported as STATE_OK. Devices of type 1 (iKey) are always reported,
 * those of type N &gt; 1 only when the start carried "key_N" true.
 */
public class ScanModule extends BaseModule {

    /**
     * The stop message is also the timeout that this module sends to itself, so a manual stop and
     * the timer take the same path.
     */
    private static final int MSG_START = 2004;
    private static final int MSG_STOP = 2009;

    /**
     * Starts as an empty Bundle, so before any start only type 1 devices pass isWanted.
     */
    private Bundle options = new Bundle();
    private boolean scanning;
    private ScanCallback callback;

    public ScanModule(ModuleContext context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                startScan(msg.getData());
                return true;
            case MSG_STOP:
                stopScan();
                return true;
            default:
                return false;
        }
    }

    private void startScan(Bundle data) {
        // Checks run in this order: SDK readiness (set by the init module), then adapter and API
        // level, then Bluetooth enabled. The first failing check is the only error reported.
        if (!context.manager.isReady()) {
            context.report(ILopeStateListener.SCAN, ILopeStateListener.ERROR_SDK_NOT_INIT, null);
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // BluetoothLeScanner exists only from API 21 (Lollipop), so older phones report
        // ERROR_BT_NOT_SUPPORT like phones with no adapter.
        if (adapter == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            context.report(ILopeStateListener.SCAN, ILopeStateListener.ERROR_BT_NOT_SUPPORT, null);
            return;
        }
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            context.report(ILopeStateListener.SCAN, ILopeStateListener.ERROR_BT_NOT_OPEN, null);
            return;
        }
        // The callback is created once and reused, because the platform stops a scan by the same
        // callback instance that started it.
        if (callback == null) {
            callback = new LockScanCallback();
        }
        // A start during a running scan restarts it without reporting STATE_OK for the first one.
        if (scanning) {
            scanner.stopScan(callback);
        }
        options = data;
        scanner.startScan(callback);
        scanning = true;
        // Only one timeout may be pending. A missing "time" gives 0, so the stop follows at once;
        // "time" 5000 stops the scan after 5 s and reports STATE_OK.
        context.manager.handler.removeMessages(MSG_STOP);
        context.manager.handler.sendEmptyMessageDelayed(MSG_STOP, data.getInt("time"));
    }

    private void stopScan() {
        // Clearing the timeout first means a manual stop also cancels it. A stop with no scan
        // running reports nothing.
        context.manager.handler.removeMessages(MSG_STOP);
        if (!scanning) {
            return;
        }
        scanning = false;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            scanner.stopScan(callback);
        }
        context.report(ILopeStateListener.SCAN, ILopeStateListener.STATE_OK, null);
    }

    /** Whether a device of this type is reported under the options of the running scan. */
    boolean isWanted(int devType) {
        // Example: with "key_2" true, types 1 and 2 are reported and type 3 is dropped.
        return devType == 1 || options.getBoolean("key_" + devType, false);
    }

    private final class LockScanCallback extends ScanCallback {

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // The work is queued on the manager's handler behind any stop already there, and the
            // scanning check then drops results that arrive after that stop.
            context.manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!scanning || result.getScanRecord() == null) {
                        return;
                    }
                    Lock lock = AdvertisementParser.parse(result.getScanRecord().getBytes());
                    if (lock == null || !isWanted(lock.getDevType())) {
                        return;
                    }
                    // MAC and RSSI come from the scan result, not from the advertisement. The lock
                    // is stored before it is reported.
                    lock.setMac(result.getDevice().getAddress());
                    lock.setRssi(result.getRssi());
                    lock.setExist(true);
                    DeviceStore.getInstance().put(lock);
                    context.report(ILopeStateListener.SCAN, ILopeStateListener.STATE_FOUND, lock);
                }
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            context.manager.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Clearing the flag and the timeout ends this scan with ERROR_FAIL and no
                    // later STATE_OK.
                    scanning = false;
                    context.manager.handler.removeMessages(MSG_STOP);
                    context.report(ILopeStateListener.SCAN, ILopeStateListener.ERROR_FAIL, null);
                }
            });
        }
    }
}

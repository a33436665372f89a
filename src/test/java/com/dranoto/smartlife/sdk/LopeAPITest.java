/*
 * Drives the SDK through its public API and through the lift dispatcher under Robolectric,
 * recording every callback as a string in events so each test can compare the exact sequence. The
 * first test proves readiness needs a nonempty app id and that an early lift call fails once; the
 * second builds a dispatcher mid-call by hand and turns Bluetooth off.
 */
package com.dranoto.smartlife.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.dranoto.smartlife.sdk.core.command.CommandSink;
import com.dranoto.smartlife.sdk.lift.Const;
import com.dranoto.smartlife.sdk.lift.LiftAdvertisement;
import com.dranoto.smartlife.sdk.lift.MsgDispatcher;
import com.dranoto.smartlife.sdk.manager.LopeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LopeAPITest {

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void readyOnlyAfterInitWithAppIdAndLiftFailsOnceBeforeThat() {
        Application app = RuntimeEnvironment.getApplication();
        // Makes the package manager report BLE support before the SDK is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        LopeAPI.create(app, false);
        LopeAPI api = LopeAPI.get();
        api.setListener(new ILopeStateListener() {
            @Override
            public void onState(int module, int state, Object data) {
                events.add(module + ":" + state);
            }
        });

        // An empty app id leaves the manager not ready, which the lift call below runs into.
        api.init("");
        api.lightLift("AA:BB:CC:DD:EE:FF", 800, new ILightLiftListener() {
            @Override
            public void onSuccess() {
                events.add("lift ok");
            }

            @Override
            public void onFailure(int errorCode) {
                events.add("lift " + errorCode);
            }
        });
        // Runs the main looper's queued messages so posted callbacks reach events.
        ShadowLooper.idleMainLooper();
        assertFalse(LopeManager.getInstance().isReady());
        // a late result of the same call is not delivered a second time
        LopeManager.getInstance().handler.sendResult(2602, 0);
        ShadowLooper.idleMainLooper();
        // Exactly two entries in this order: the lift failure, then module 1's ERROR_DATA state.
        assertEquals("[lift " + Const.ERROR_LIFT_SDK_NOT_INIT + ", 1:" + ILopeStateListener.ERROR_DATA + "]", events.toString());

        events.clear();
        api.init("app");
        api.startScan(1000, false);
        ShadowLooper.idleMainLooper();
        // Ready now, and the first event after clearing is module 1's STATE_OK.
        assertTrue(LopeManager.getInstance().isReady());
        assertEquals("1:" + ILopeStateListener.STATE_OK, events.get(0));
    }

    @Test
    public void bluetoothTurnedOffDuringALiftCallEndsTheChainWithoutACrash() {
        ShadowBluetoothAdapter bluetooth = shadowOf(BluetoothAdapter.getDefaultAdapter());
        bluetooth.setEnabled(true);
        bluetooth.setBleScanAlwaysAvailable(false);
        CommandSink sink = new CommandSink();
        // Records each result the dispatcher sends as what:code.
        sink.listener = new CommandSink.Listener() {
            @Override
            public void send(int what, int code) {
                events.add(what + ":" + code);
            }
        };
        MsgDispatcher dispatcher = new MsgDispatcher(sink);
        // The same nine bytes FramesTest expects from LiftModule.buildFrame for a light step.
        byte[] frame = {0x14, 0x01, 0x02, (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 0x01, 0x02, 0x03};
        // Four advertisements tagged 0 to 3, each reporting to the dispatcher, set straight into
        // its fields.
        dispatcher.preheatAdvertisement = new LiftAdvertisement(frame, Const.APP_BROADCAST_DURATION_PREPARE, 0, dispatcher);
        dispatcher.lightAdvertisement = new LiftAdvertisement(frame, dispatcher.duration, 1, dispatcher);
        dispatcher.lightAdvertisement2 = new LiftAdvertisement(frame, Const.APP_BROADCAST_DURATION_CLEAN, 2, dispatcher);
        dispatcher.cleanAdvertisement = new LiftAdvertisement(frame, Const.APP_BROADCAST_DURATION_CLEAN, 3, dispatcher);
        // BUSY, with the preheat advertising and message 2610 due after its duration, puts the
        // dispatcher mid-call.
        dispatcher.state = MsgDispatcher.BroadcastState.BUSY;
        dispatcher.preheatAdvertisement.start();
        dispatcher.handler.sendEmptyMessageDelayed(2610, Const.APP_BROADCAST_DURATION_PREPARE);

        bluetooth.setEnabled(false); // the user turns Bluetooth off while the lift is called
        // Five seconds of looper time runs every delayed step that remains.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Exactly one result reaches the sink, and the dispatcher ends idle again.
        assertEquals(1, events.size());
        assertEquals(MsgDispatcher.BroadcastState.IDLE, dispatcher.state);
    }
}

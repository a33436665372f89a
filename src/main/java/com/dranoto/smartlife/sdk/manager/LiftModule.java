/*
 * Handles the light-lift request. The first request creates the MsgDispatcher with a sink that
 * forwards its results to LopeManager. Every request then runs light, which checks the adapter,
 * dispatcher support, Bluetooth state, advertiser, dispatcher state and MAC in that order. A
 * failed check is sent at once as 2603 with its code, and nothing is broadcast. On success the
 * dispatcher is marked BUSY and holds the four advertisements, of which only the preheat one is
 * started here. The dispatcher is kept across calls, so a request made while it is BUSY fails with
 * the busy code.
 */
package com.dranoto.smartlife.sdk.manager;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

import com.dranoto.smartlife.common.util.HexEncoder;
import com.dranoto.smartlife.sdk.core.command.CommandSink;
import com.dranoto.smartlife.sdk.lift.Const;
import com.dranoto.smartlife.sdk.lift.LiftAdvertisement;
import com.dranoto.smartlife.sdk.lift.MsgDispatcher;
import com.dranoto.smartlife.sdk.manager.base.BaseModule;
import com.dranoto.smartlife.sdk.manager.base.ModuleContext;

/**
 * 呼梯 (2601: arg1 key duration in ms, arg2 command, obj the lift's MAC). Builds the four
 * broadcasts (preheat, light, second light, clean), starts the preheat one and schedules 2610,
 * which sets MsgDispatcher's chain going; the chain's end, or a failure, comes back as 2602 /
 * 2603 through the CommandSink.
 */
public class LiftModule extends BaseModule {

    private static final int MSG_LIGHT = 2601;

    /**
     * Step numbers go both into frame byte 1 and into each LiftAdvertisement.
     */
    static final int STEP_PREHEAT = 0;
    static final int STEP_LIGHT = 1;
    static final int STEP_LIGHT2 = 2;
    static final int STEP_CLEAN = 3;

    private MsgDispatcher dispatcher;

    public LiftModule(ModuleContext context) {
        super(context);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_LIGHT) {
            return false;
        }
        if (dispatcher == null) {
            // created here, on the main thread, as MsgDispatcher requires
            CommandSink sink = new CommandSink();
            sink.listener = new CommandSink.Listener() {
                @Override
                public void send(int what, int code) {
                    context.manager.handler.sendResult(what, code);
                }
            };
            dispatcher = new MsgDispatcher(sink);
        }
        // A nonzero code means nothing was started; after a start, the outcome comes later through
        // the sink.
        int error = light((String) msg.obj, msg.arg1, msg.arg2);
        if (error != 0) {
            context.manager.handler.sendResult(2603, error);
        }
        return true;
    }

    /**
     * 广播帧 (9 bytes, carried in the adapter name as hex after "LO"): protocol version and the
     * app's device type in one byte, the step, the command, then the 6 bytes of the lift's MAC.
     * Null when the MAC is not six colon-separated hex pairs.
     */
    static byte[] buildFrame(int step, int command, String mac) {
        // checkBluetoothAddress takes only upper-case hex, so "aa:bb:cc:dd:ee:ff" is upper-cased
        // before the check.
        if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            return null;
        }
        // A valid address leaves 12 hex digits once the colons go, so decode gives six bytes here.
        byte[] macBytes = HexEncoder.decode(mac.replace(":", ""));
        byte[] frame = new byte[3 + macBytes.length];
        frame[0] = (byte) (Const.LIFT_PROTOCOL_VERSION_1 << 4 | Const.DEV_TYPE_APP);
        frame[1] = (byte) step;
        frame[2] = (byte) command;
        System.arraycopy(macBytes, 0, frame, 3, macBytes.length);
        return frame;
    }

    /** @return 0 when the broadcast has started, else a Const.ERROR_LIFT_* code */
    private int light(String mac, int keyDuration, int command) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !MsgDispatcher.isSupported()) {
            return Const.ERROR_LIFT_BT_NOT_SUPPORT;
        }
        if (!MsgDispatcher.isBluetoothEnabled()) {
            return Const.ERROR_LIFT_BT_NOT_OPEN;
        }
        if (adapter.getBluetoothLeAdvertiser() == null) {
            return Const.ERROR_LIFT_BT_NOT_SUPPORT;
        }
        // Tested before the MAC, so a busy dispatcher answers even a bad MAC with the busy code.
        if (dispatcher.state == MsgDispatcher.BroadcastState.BUSY) {
            return Const.ERROR_LIFT_BT_BUSY;
        }
        // Only this frame is checked; the other three use the same MAC and so build as well.
        byte[] preheat = buildFrame(STEP_PREHEAT, command, mac);
        if (preheat == null) {
            return Const.ERROR_LIFT_BROADCAST_DATA_ERR;
        }
        // An out-of-range duration falls back to resetDuration rather than failing.
        if (keyDuration < Const.APP_BROADCAST_DURATION_MIN || keyDuration > Const.APP_BROADCAST_DURATION_MAX) {
            dispatcher.resetDuration();
        } else {
            dispatcher.duration = keyDuration;
        }
        // only the light broadcast (type 1) reports a start failure
        dispatcher.preheatAdvertisement = new LiftAdvertisement(preheat,
                Const.APP_BROADCAST_DURATION_PREPARE, STEP_PREHEAT, dispatcher);
        // Built after the duration is settled, so the light broadcast uses it.
        dispatcher.lightAdvertisement = new LiftAdvertisement(buildFrame(STEP_LIGHT, command, mac),
                dispatcher.duration, STEP_LIGHT, dispatcher);
        dispatcher.lightAdvertisement2 = new LiftAdvertisement(buildFrame(STEP_LIGHT2, command, mac),
                Const.APP_BROADCAST_DURATION_CLEAN, STEP_LIGHT2, dispatcher);
        dispatcher.cleanAdvertisement = new LiftAdvertisement(buildFrame(STEP_CLEAN, command, mac),
                Const.APP_BROADCAST_DURATION_CLEAN, STEP_CLEAN, dispatcher);
        // Set before starting; nothing in this class clears it.
        dispatcher.state = MsgDispatcher.BroadcastState.BUSY;
        dispatcher.preheatAdvertisement.start();
        // Posted on the dispatcher's handler, so 2610 arrives once preheat has run for its prepare
        // duration.
        dispatcher.handler.sendEmptyMessageDelayed(2610, Const.APP_BROADCAST_DURATION_PREPARE);
        return 0;
    }
}

/*
 * Sequences four advertisements on the main thread: preheat, light, second light and clean.
 * Handling message 2610 stops preheat. Each later step is started after a 50 ms gap by a posted
 * runnable, which also queues the message that will stop it. The final message, 2612, reports
 * success through the CommandSink's listener and sets state to IDLE. A LiftAdvertisement start
 * failure calls sendResult, which reports the error and drops queued messages. All four
 * advertisement fields must be assigned before 2610 is handled.
 */
package com.dranoto.smartlife.sdk.lift;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.dranoto.smartlife.sdk.core.command.CommandSink;

public class MsgDispatcher {
    /**
     * Public and assigned by callers; each one is used only when its step's message or runnable
     * arrives.
     */
    public LiftAdvertisement preheatAdvertisement;
    public LiftAdvertisement lightAdvertisement;
    public LiftAdvertisement lightAdvertisement2;
    public LiftAdvertisement cleanAdvertisement;
    /**
     * Run time of the first light step in milliseconds. Only this step uses it; the later steps
     * use the fixed 50 ms.
     */
    public int duration = Const.APP_BROADCAST_DURATION;
    private CommandSink sender;
    public Handler handler;
    /**
     * Set to BUSY when the first light advertisement starts, and back to IDLE after the clean step
     * or a reported start failure.
     */
    public int state = BroadcastState.IDLE;
    private final static String TAG = "c";
    public static final class BroadcastState {
        public static final int IDLE = 1;
        public static final int BUSY = 2;

        private static final int[] values = {IDLE, BUSY};
    }

    public MsgDispatcher(CommandSink sender) {
        this.sender = sender;

            // 初始化handler
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The handler and the per-step new Handler() calls must run on the main looper, so
                // state and the advertisement fields are only touched from one thread.
                throw new Error("Trying to create MsgDispatcher in non-UI thread!");
            }
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // Timing with duration 800: a 50 ms gap, 800 ms of light, a 50 ms gap, 50
                        // ms of second light, a 50 ms gap and 50 ms of clean, so the result comes
                        // about 1050 ms after this message.
                        case 2610: // preheat advertisement finished
                            Log.i(TAG, "预热广播完成");
                            preheatAdvertisement.stop();
                            // new Handler() without a looper binds to the thread running
                            // handleMessage, which here is the main thread.
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              lightAdvertisement.start();
                                                              state = BroadcastState.BUSY;
                                                              handler.sendEmptyMessageDelayed(2611,
                                                                      duration);
                                                          }
                                                      }, Const.APP_BROADCAST_DURATION_CLEAN
                            );
                            break;
                        case 2611: // light advertisement finished
                            Log.i(TAG, "点亮广播完成");
                            lightAdvertisement.stop();
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              lightAdvertisement2.start();
                                                              state = BroadcastState.BUSY;
                                                              // The second light step runs only
                                                              // APP_BROADCAST_DURATION_CLEAN ms, not duration.
                                                              handler.sendEmptyMessageDelayed(2613,
                                                                      Const.APP_BROADCAST_DURATION_CLEAN);
                                                          }
                                                      }, Const.APP_BROADCAST_DURATION_CLEAN
                            );

                            break;
                        case 2613: // second light advertisement finished
                            Log.i(TAG, "点亮广播2完成");
                            lightAdvertisement2.stop();
                            new Handler().postDelayed(new Runnable() {
                                                          public void run() {
                                                              cleanAdvertisement.start();
                                                              state = BroadcastState.BUSY;
                                                              handler.sendEmptyMessageDelayed(2612,
                                                                      Const.APP_BROADCAST_DURATION_CLEAN);
                                                          }
                                                      }, Const.APP_BROADCAST_DURATION_CLEAN
                            );

                            break;
                        case 2612: // clean advertisement finished
                            Log.i(TAG, "清理广播完成");
                            cleanAdvertisement.stop();
                            // Reports 0 once the chain ends. A start failure of a type 1
                            // advertisement ends the chain early, in sendResult, so it never gets
                            // here.
                            sendResult(0);
                            // IDLE is set after the listener has been called, so the listener
                            // still sees BUSY.
                            state = BroadcastState.IDLE;
                            break;
                    }
                }
            };

    }

    public final void resetDuration() {
        duration = Const.APP_BROADCAST_DURATION;
        // The default, 800, already lies within 50 to 5000, so this check leaves it unchanged, and
        // values written directly to duration are not checked.
        if (duration < Const.APP_BROADCAST_DURATION_MIN || duration > Const.APP_BROADCAST_DURATION_MAX) {
            duration = Const.APP_BROADCAST_DURATION;
        }
    }

    public static boolean isSupported() {
        // Advertising through BluetoothLeAdvertiser needs API 21, which matches the checks in
        // LiftAdvertisement.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isBluetoothEnabled() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    /**
     * The raw errorCode is passed as the second argument in both cases. A failure also ends the
     * chain: the queued step messages are dropped and the dispatcher is idle again.
     */
    public final void sendResult(int errorCode) {

        // 2602: broadcast completed, 2603: broadcast failed
        if (errorCode == 0) {
            // Within this code 0 is sent from the 2612 step, while failure codes come from
            // onStartFailure, whose AdvertiseCallback error codes are nonzero.
            this.sender.listener.send(2602, errorCode);
        } else {
            this.sender.listener.send(2603, errorCode);
            handler.removeCallbacksAndMessages(null);
            state = BroadcastState.IDLE;
        }

    }
}

/*
 * Holds the SDK's shared pieces: the context, a main-thread handler, the module registry and the
 * two listeners, all reached through the static instance. The handler turns 3001, 2602 and 2603
 * into listener calls itself. Every other number goes to moduleRegistry.dispatch and is logged if
 * no module takes it.
 */
package com.dranoto.smartlife.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.log.util.Logger;
import com.dranoto.smartlife.sdk.ILightLiftListener;
import com.dranoto.smartlife.sdk.ILopeStateListener;
import com.dranoto.smartlife.sdk.manager.base.ModuleContext;
import com.dranoto.smartlife.sdk.manager.base.ModuleRegistry;

/**
 * Runs the SDK on the main thread: every request is a message to {@link #handler}, which hands it
 * to the registered modules and delivers their results to the listeners.
 * <ul>
 * <li>1001 init (SystemModule), 2004 / 2009 start / stop scan (ScanModule), 2022 open lock
 * (LockModule), 2601 light lift (LiftModule)</li>
 * <li>{@link #MSG_STATE}: a module state for the state listener (arg1 module, arg2 state, obj
 * data)</li>
 * <li>2602 / 2603: lift broadcast done / failed (arg1 code) for the lift listener</li>
 * </ul>
 */
public class LopeManager {

    public static final int MSG_STATE = 3001;

    /**
     * Set from outside; getInstance throws until it is.
     */
    public static LopeManager instance;

    public final Context context;

    public final LopeHandler handler;

    public final ModuleRegistry moduleRegistry = new ModuleRegistry();

    public final ModuleContext moduleContext;

    public ILopeStateListener stateListener;

    public ILightLiftListener lightLiftListener;

    /** Set by SystemModule once init (1001) has succeeded. */
    volatile boolean ready;

    public LopeManager(Context context) {
        this.context = context;
        // The main looper runs every module and listener call on the main thread, whichever thread
        // sent the message.
        this.handler = new LopeHandler(Looper.getMainLooper());
        this.moduleContext = new ModuleContext(this);
    }

    public static LopeManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("must init lopeAPI first.");
        }
        return instance;
    }

    public boolean isReady() {
        // ready is volatile, so callers on other threads see SystemModule's latest write.
        return ready;
    }

    public final class LopeHandler extends Handler {

        LopeHandler(Looper looper) {
            super(looper);
        }

        /** A result message: arg1 carries the code. */
        public void sendResult(int what, int code) {
            // arg2 is 0; for example, sendResult(2603, 5) reaches the lift listener as
            // onFailure(5).
            sendMessage(obtainMessage(what, code, 0));
        }

        public void sendMessage(int what, int arg1, int arg2, Object obj) {
            sendMessage(obtainMessage(what, arg1, arg2, obj));
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STATE:
                    // With no listener the state is dropped, not kept for later.
                    if (stateListener != null) {
                        stateListener.onState(msg.arg1, msg.arg2, msg.obj);
                    }
                    break;
                case 2602:
                case 2603:
                    // one result per lightLift call
                    ILightLiftListener listener = lightLiftListener;
                    // Cleared before the call, so a second 2602 or 2603 finds no listener, while a
                    // listener set during the callback is kept.
                    lightLiftListener = null;
                    if (listener != null) {
                        if (msg.what == 2602) {
                            listener.onSuccess();
                        } else {
                            listener.onFailure(msg.arg1);
                        }
                    }
                    break;
                default:
                    // For example, 2022 goes this way to the module that claims it, LockModule.
                    if (!moduleRegistry.dispatch(msg)) {
                        Logger.tag("LopeManager").warn("unhandled message " + msg.what);
                    }
                    break;
            }
        }
    }
}

/*
 * Gives modules the manager and a report path that turns module, state and data into a MSG_STATE
 * message on the manager's handler.
 */
package com.dranoto.smartlife.sdk.manager.base;

import com.dranoto.smartlife.sdk.manager.LopeManager;

/**
 * What the modules share: the manager (context, handler, ready state).
 */
public class ModuleContext {

    public final LopeManager manager;

    public ModuleContext(LopeManager manager) {
        this.manager = manager;
    }

    /** Reports a module's state to the {@link com.dranoto.smartlife.sdk.ILopeStateListener}. */
    public void report(int module, int state, Object data) {
        // Module and state travel as the message's two int arguments and data as its object.
        manager.handler.sendMessage(LopeManager.MSG_STATE, module, state, data);
    }
}

/*
 * Base of the manager's modules: each keeps the shared ModuleContext and claims messages by
 * returning true from handleMessage, which stops further dispatch.
 */
package com.dranoto.smartlife.sdk.manager.base;

import android.os.Message;

/**
 * A module of the manager: it is offered every message that the manager does not handle itself.
 */
public abstract class BaseModule {

    protected final ModuleContext context;

    protected BaseModule(ModuleContext context) {
        this.context = context;
    }

    /** Called once, when the module is registered. */
    public void start() {
    }

    /** @return true when the message was this module's */
    public abstract boolean handleMessage(Message msg);
}

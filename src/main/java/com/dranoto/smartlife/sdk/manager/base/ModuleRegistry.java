/*
 * Keeps the modules keyed by number and offers each message to them in ascending key order.
 */
package com.dranoto.smartlife.sdk.manager.base;

import android.os.Message;

import java.util.Map;
import java.util.TreeMap;

/**
 * The modules by number (1 System, 2 Scan, 3 Lock, 4 Lift).
 */
public class ModuleRegistry {

    /**
     * The TreeMap makes iteration order follow the keys. For example, 2004 is declined by module 1
     * (it wants only 1001) and taken by module 2.
     */
    public final Map<Integer, BaseModule> modules = new TreeMap<>();

    /** Offers the message to each module in number order until one takes it. */
    public boolean dispatch(Message msg) {
        for (BaseModule module : modules.values()) {
            // The first module to return true wins, and modules after it never see the message.
            if (module.handleMessage(msg)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * A holder with one settable Listener; LiftModule's listener passes each what and code to
 * LopeManager's handler.
 */
package com.dranoto.smartlife.sdk.core.command;

/**
 * Where a command's outcome goes: the listener receives the result message number and its code.
 */
public class CommandSink {

    public Listener listener;

    public interface Listener {
        void send(int what, int code);
    }
}

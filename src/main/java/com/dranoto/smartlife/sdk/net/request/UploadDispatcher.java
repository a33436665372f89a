/*
 * Process-wide holder of the manager's handler: one instance created at class load, with the
 * handler field null until something assigns it.
 */
package com.dranoto.smartlife.sdk.net.request;

import com.dranoto.smartlife.sdk.manager.LopeManager;

/**
 * Holds the manager's handler, where results are posted. The SDK is given no server address,
 * so nothing is sent from here.
 */
public class UploadDispatcher {

    private static final UploadDispatcher instance = new UploadDispatcher();

    public LopeManager.LopeHandler handler;

    public static UploadDispatcher getInstance() {
        return instance;
    }
}

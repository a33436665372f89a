/*
 * A static field, null until something assigns it; nothing here checks it.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;

/**
 * The context the SDK was created with (set by LopeAPI.create).
 */
public class AppContext {

    public static Context context;
}

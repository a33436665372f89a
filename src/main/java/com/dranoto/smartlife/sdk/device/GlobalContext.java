/*
 * A static field, null until assigned; Preferences reads it on first use.
 */
package com.dranoto.smartlife.sdk.device;

import android.content.Context;

/**
 * The application context, kept for the stores and preferences.
 */
public class GlobalContext {

    public static Context appContext;
}

/*
 * Stand-in for the com.log.util logging library, which is not served.
 * Writes to android.util.Log under the logger's tag. Messages below the configured logLevel
 * (android.util.Log priorities: INFO 4, WARN 5) are dropped; everything is written until a level
 * is configured.
 */
package com.log.util;

import android.util.Log;

public class Logger {
    private static final Config CONFIG = new Config();

    public static class Config {
        public int logLevel = Log.VERBOSE;
    }

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    /** The logging settings (one set for the whole process). */
    public static Config config(String name) {
        return CONFIG;
    }

    public void info(String message) {
        if (Log.INFO >= CONFIG.logLevel) {
            Log.i(tag, message);
        }
    }

    public void warn(String message) {
        if (Log.WARN >= CONFIG.logLevel) {
            Log.w(tag, message);
        }
    }
}

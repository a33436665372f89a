/*
 * Lazily created singleton whose exit ends the whole process with status 0 through System.exit,
 * without finishing any activity first.
 */
package com.zalvovan.cliffordapps.hospital.util;

/**
 * Ends the app when the user confirms "退出" (Utils.quit).
 */
public class ExitApplication {
    private static ExitApplication instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void exit() {
        System.exit(0);
    }
}

package com.zalvovan.cliffordapps.app.utils.shortcutbadger;

/**
 * Checked, so every caller of executeBadge must catch or declare it.
 */
public class ShortcutBadgeException extends Exception {

    /**
     * Constructor with an explain message
     *
     * @param message Explain message
     */
    public ShortcutBadgeException(String message) {
        super(message);
    }

    /**
     * Constructor with an explain message and another {@link Throwable} object
     *
     * @param message   Explain message
     * @param throwable Another throwable object
     */
    public ShortcutBadgeException(String message, Exception throwable) {
        // Keeps the underlying failure as the cause, so its stack trace is not lost.
        super(message, throwable);
    }
}

package com.zalvovan.cliffordapps.app.utils.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Interface to be implemented when adding support for a new launcher.
 */
public interface Badger {
    /**
     * Implementations report failure by throwing rather than by a return value.
     */
    void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException;

    List<String> getSupportLaunchers();
}

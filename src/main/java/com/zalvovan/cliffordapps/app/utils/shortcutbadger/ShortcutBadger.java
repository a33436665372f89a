/*
 * Stores the count, finds the app's launch activity and sends the count to the launcher as a
 * broadcast naming that activity. The result tells whether a receiver for the broadcast was found.
 */
package com.zalvovan.cliffordapps.app.utils.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.zalvovan.cliffordapps.app.utils.shortcutbadger.util.BroadcastHelper;

import java.util.Collections;
import java.util.List;

/**
 * Shows a count on the app's launcher icon. The count is also kept in SharedPreferences "config"
 * under "ShortcutBadger", where the push receiver reads it to add one. Launchers are reached with
 * the common badge broadcast (android.intent.action.BADGE_COUNT_UPDATE); a launcher that takes
 * none shows no badge.
 */
public final class ShortcutBadger {

    private static final String INTENT_ACTION = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String INTENT_EXTRA_BADGE_COUNT = "badge_count";
    private static final String INTENT_EXTRA_PACKAGENAME = "badge_count_package_name";
    private static final String INTENT_EXTRA_ACTIVITY_NAME = "badge_count_class_name";

    /**
     * The only badger used: it puts the count, package and launch activity class into the
     * broadcast and throws instead of sending when the helper's check on the intent fails.
     */
    private static final Badger DEFAULT_BADGER = new Badger() {
        @Override
        public void executeBadge(Context context, ComponentName componentName, int badgeCount) throws ShortcutBadgeException {
            Intent intent = new Intent(INTENT_ACTION);
            intent.putExtra(INTENT_EXTRA_BADGE_COUNT, badgeCount);
            intent.putExtra(INTENT_EXTRA_PACKAGENAME, componentName.getPackageName());
            intent.putExtra(INTENT_EXTRA_ACTIVITY_NAME, componentName.getClassName());
            if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
                throw new ShortcutBadgeException("unable to resolve intent: " + intent.toString());
            }
            context.sendBroadcast(intent);
        }

        @Override
        public List<String> getSupportLaunchers() {
            // An empty list: this badger names no particular launcher.
            return Collections.emptyList();
        }
    };

    private ShortcutBadger() {
    }

    /**
     * Sets the badge count (0 removes the badge); false when the launcher could not be told.
     */
    public static boolean applyCount(Context context, int badgeCount) {
        // The count is stored first, even when no launcher can be told below; apply writes in the
        // background. It is kept as a string, for example "3".
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("ShortcutBadger", String.valueOf(badgeCount)).apply();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch activity there is no component to badge, so the count stays stored but
        // false is returned.
        if (launch == null || launch.getComponent() == null) {
            return false;
        }
        try {
            DEFAULT_BADGER.executeBadge(context, launch.getComponent(), badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }
}

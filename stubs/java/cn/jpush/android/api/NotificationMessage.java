/*
 * Stand-in for the JPush SDK (cn.jpush.android), a push service that can't be had here.
 * A pushed notification: its JSON extras.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}

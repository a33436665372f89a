/*
 * Stand-in for the JPush SDK (cn.jpush.android), a push service that can't be had here.
 * A pushed custom (in-app) message: its text and its JSON extras.
 */
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}

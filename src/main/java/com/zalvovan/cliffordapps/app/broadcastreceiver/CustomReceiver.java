/*
 * Handles the broadcast sent when a locally built push notification is tapped. It reads a JSON
 * string from the intent's "data" extra and opens a screen chosen by the payload's "myapp_type"
 * field. onReceive only delegates to openNotification, and it prints rather than rethrows a
 * JSONException from malformed data. An empty payload only brings the app forward, a missing type
 * falls back to $.jumpApp, and each known type builds an explicit intent for PGActivity or
 * HomeTabActivity.
 */
package com.zalvovan.cliffordapps.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Reads "data", the key that JPushReceiver.locationNotify fills from the custom
            // message's extra. A missing extra gives null, which the empty check in
            // openNotification handles.
            openNotification(context,intent.getStringExtra("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void openNotification(Context context,String mExtra) throws JSONException {
        if (TextUtils.isEmpty(mExtra)) {
            // Any failure while checking or launching is swallowed, so a tap with no payload never
            // crashes the receiver. If the app is already in front, nothing happens.
            try {
                if (!AppUtils.isAppForeground(context)) {
                    AppUtils.launchApp(context, context.getPackageName());
                }
            } catch (Exception e) {
            }
            return;
        }
        String jpush_type = null;
        // Throws JSONException for text that is not JSON, which ends the method before any
        // activity starts.
        JSONObject mMyExtra = new JSONObject(mExtra);
        if (mMyExtra.has("myapp_type")) {
            jpush_type = mMyExtra.getString("myapp_type");
        }
        // A missing "dictkeys" becomes an empty string, so every HomeTabActivity intent below
        // carries a non-null target.
        String dictkeys = mMyExtra.optString("dictkeys", "");

        // 根据type分别进行跳转
        String pack = context.getPackageName();
        // A type value that matches none of the four branches starts nothing. Only an absent
        // "myapp_type" reaches the $.jumpApp fallback.
        if (jpush_type != null) {
            if (jpush_type.equals("msg")) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, PGActivity.class);
                mIntent.putExtra("uurl", "personal/mymsg.html");
                // Starting an activity from a receiver's context requires FLAG_ACTIVITY_NEW_TASK,
                // because there is no calling activity whose task could be reused.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else if("education".equals(jpush_type)) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, HomeTabActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("INTENT_JUMP_PAGE", 1001);
                mBundle.putInt("targetType", 0);
                mBundle.putString("target", dictkeys);
                mIntent.putExtras(mBundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else if (jpush_type.equals("native")) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, HomeTabActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("INTENT_JUMP_PAGE", 1001);
                mBundle.putInt("targetType", 0);
                mBundle.putString("target", dictkeys);
                mIntent.putExtras(mBundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            } else if (jpush_type.equals("html")) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, HomeTabActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("INTENT_JUMP_PAGE", 1001);
                // Differs from the two HomeTabActivity branches above only by using targetType 1
                // instead of 0.
                mBundle.putInt("targetType", 1);
                mBundle.putString("target", dictkeys);
                mIntent.putExtras(mBundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        } else {
            $.jumpApp(context, pack, null, null, null);
        }
    }
}

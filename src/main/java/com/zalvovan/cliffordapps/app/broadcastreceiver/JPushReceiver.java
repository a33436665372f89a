/*
 * Receives JPush callbacks. A custom message becomes a local notification whose tap sends a
 * broadcast carrying the message extra. Both custom messages and arriving notifications set the
 * launcher badge to one more than the count read from "ShortcutBadger" in the "config"
 * preferences. When a JPush notification is opened, its extras JSON is parsed and routed to a
 * screen by "myapp_type", as CustomReceiver does, except that a missing type brings the app
 * forward. isBackground is a static check of whether the app's process is in the foreground.
 */
package com.zalvovan.cliffordapps.app.broadcastreceiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.shortcutbadger.ShortcutBadger;
import com.zalvovan.cliffordapps.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {
    private static String TAG = "Client Receiver";
    private static final List<String> IGNORED_EXTRAS_KEYS = Arrays.asList(
            "cn.jpush.android.TITLE",
            "cn.jpush.android.MESSAGE",
            "cn.jpush.android.APPKEY"
    );

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // The superclass runs first, and the local notification is posted before the log and badge
        // update. A failing badge parse therefore cannot stop the notification from appearing.
        super.onMessage(context, customMessage);
        locationNotify(context, customMessage);
        // After logging, the badge becomes the stored count plus one. A stored "3" shows 4, and a
        // missing entry defaults to "0" and shows 1. A non-numeric value makes parseInt throw.
        // This method only reads the stored count.
        Log.i(TAG, "onMessage: 1" + customMessage.toString());
        //角标
        ShortcutBadger.applyCount(context, Integer.parseInt($.getSP("config").getString("ShortcutBadger", "0").toString()) + 1);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.i(TAG, "onMessage: 2" + notificationMessage.toString());
        //角标
        super.onNotifyMessageArrived(context, notificationMessage);
        // Same badge rule as onMessage, applied after the superclass has handled the arrival.
        ShortcutBadger.applyCount(context, Integer.parseInt($.getSP("config").getString("ShortcutBadger", "0").toString()) + 1);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        try {
            // notificationExtras is the extras JSON of the opened notification. If it is
            // malformed, the exception is printed and the tap does nothing further.
            openNotification(context, notificationMessage.notificationExtras);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the same way as CustomReceiver.openNotification, except that a payload without
     * "myapp_type" brings the app forward instead of calling $.jumpApp.
     */
    private void openNotification(Context context, String mExtra) throws JSONException {
        if (TextUtils.isEmpty(mExtra)) {
            try {
                if (!AppUtils.isAppForeground(context)) {
                    AppUtils.launchApp(context, context.getPackageName());
                }
            } catch (Exception e) {
            }
            return;
        }
        JSONObject mMyExtra = new JSONObject(mExtra);
        String jpush_type = null;
        if (mMyExtra.has("myapp_type")) {
            jpush_type = mMyExtra.getString("myapp_type");
        }
        // A missing "dictkeys" becomes an empty target for the HomeTabActivity intents.
        String dictkeys = mMyExtra.optString("dictkeys", "");

        // 根据type分别进行跳转
        if (jpush_type != null) {
            // Only these four type values start an activity, and any other value is ignored.
            // "education" and "native" build identical intents with targetType 0, while "html"
            // uses targetType 1.
            if (jpush_type.equals("msg")) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, PGActivity.class);
                mIntent.putExtra("uurl", "personal/mymsg.html");
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's context is not an
                // activity.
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
                mBundle.putInt("targetType", 1);
                mBundle.putString("target", dictkeys);
                mIntent.putExtras(mBundle);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mIntent);
            }
        } else {
            // Failures while checking foreground state or launching are swallowed. Nothing happens
            // if the app is already in front.
            try {
                if (!AppUtils.isAppForeground(context)) {
                    AppUtils.launchApp(context, context.getPackageName());
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Returns true when the process named after the package has any importance other than
     * foreground. Returns false when it is in the foreground or when no running process has that
     * name. Only the first matching process is examined.
     */
    public static boolean isBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace ="
                        + appProcess.importance
                        + ",context.getClass().getName()="
                        + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台"
                            + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台"
                            + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Posts a system notification for a custom message. Tapping it sends a broadcast limited to
     * this app's package, with action "cn.jpush.android.intent.CustomReceiver" and the message
     * extra under "data", the key CustomReceiver reads.
     */
    private void locationNotify(Context context, CustomMessage notificationMessage) {
        Intent mIntent = new Intent();
        mIntent.setAction("cn.jpush.android.intent.CustomReceiver");
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("data",notificationMessage.extra);
        // The id is the current month, day, hour, minute and second as digits. For example, 31 Dec
        // 23:59:59 gives 1231235959, which stays under Integer.MAX_VALUE, and 5 Jan 09:30:00
        // parses "0105093000" to 105093000. Two messages in the same second share an id, so the
        // later one replaces the earlier notification and, through FLAG_UPDATE_CURRENT, its
        // extras.
        int notifyId = Integer.parseInt(new SimpleDateFormat("MMddHHmmss").format(new Date()));
        // The request code is the notification id, so each notification keeps its own
        // PendingIntent and extras.
        PendingIntent pi = PendingIntent.getBroadcast(context, notifyId, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title is fixed, and the message text serves as both the body and the ticker.
        Notification.Builder builder = new Notification.Builder(context).setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentTitle("示例商城").setContentIntent(pi)
                .setContentText(notificationMessage.message);
        // From Android 8.0 a notification must belong to a channel. Creating channel "111" on
        // every message does not duplicate it, since creating an existing channel id only updates
        // that channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置channelId
            String channelId = "111";
            //创建一个channel
            NotificationChannel channel = new NotificationChannel(channelId,"示例商城推送",NotificationManager.IMPORTANCE_HIGH);
            NotificationManager mn = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mn.createNotificationChannel(channel);
            builder.setChannelId(channelId);
        }
        // Priority takes effect on pre-8.0 devices, where there are no channels and importance
        // comes from the notification itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_HIGH);
        }
        // Uses the default sound, vibration and lights, and auto-cancel removes the notification
        // once it is tapped.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setTicker(notificationMessage.message);
        builder.setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(true);
        }
       NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted only on API 16 or later; on older devices this method shows
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            manager.notify(notifyId,
                    builder.build());
        }
    }

    private Map<String, String> getNotificationExtras(Intent intent) {
        Map<String, String> mNotificationExtras = new HashMap<>();
        for (String key : intent.getExtras().keySet()) {
            if (!IGNORED_EXTRAS_KEYS.contains(key)) {
                Log.e("key","key:"+key);
                mNotificationExtras.put(key, intent.getStringExtra(key));
            }
        }
        return mNotificationExtras;
    }
}

/*
 * Cordova calls execute with an action name and its JSON arguments. saveUserInfo parses the first
 * argument, replaces the stored login through MyApplication.setUserInfo and also keeps the
 * argument as a stored answer; logout only clears the login. reLogout clears the login and opens
 * the web login page.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Cordova plugin of the app's web pages (feature "PhoneGapPlugins" in res/xml/config.xml).
 * The web login page hands it the login it got from the server, which is then kept where the app
 * reads it (SharedPreferences "user" and the user tables); logging out clears it.
 * <p>
 * Actions: "saveUserInfo" with the login's content as JSON ({"user":{userCode, passWord,
 * loginCode, ...}, plus the counters of user_ext}); "logout".
 */
public class PhoneGapPlugins extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        // Handled actions return true even when they report an error; returning false tells
        // Cordova the action is unknown.
        if ("saveUserInfo".equals(action)) {
            // args.getString(0) throws JSONException when the argument is missing, and execute
            // passes it on.
            UserInfoMainMod.Content content = $.gson().fromJson(args.getString(0), UserInfoMainMod.Content.class);
            if (content == null || content.getUser() == null) {
                callbackContext.error("no user");
                return true;
            }
            // A new login replaces the one stored before as a whole.
            $.clearUserInfo();
            MyApplication.getInstance().setUserInfo(content.getUser(), content);
            // also as a user answer ($.Resp keeps one so), where the JD mall's my tab reads the user
            $.getSP(UserInfoMainMod.class.getName()).edit().putString(UserInfoMainMod.class.getName(), "{\"stat\":\"0\",\"content\":" + args.getString(0) + "}").commit();
            callbackContext.success();
            return true;
        }
        if ("logout".equals(action)) {
            $.clearUserInfo();
            callbackContext.success();
            return true;
        }
        return false;
    }

    /**
     * The account was logged in elsewhere (stat 105): clears the login and opens the login page,
     * which tells the user so with the time of the other login (lastDate).
     */
    public static void reLogout(Activity activity, String lastDate) {
        // The login is cleared before the page opens, so the page starts with nobody logged in.
        $.clearUserInfo();
        Intent intent = new Intent(activity, PGActivity.class);
        intent.putExtra("uurl", "index/login.html");
        intent.putExtra("swewqwe", true);
        intent.putExtra("last_date", lastDate);
        activity.startActivity(intent);
    }
}

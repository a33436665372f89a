package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Shared steps of the app-home job tests: the user's login state, waiting, what a screen shows. */
final class AppJobs {
    static final String USER = "13800138000";
    static final String PASSWORD = "123456";

    private AppJobs() {
    }

    /** Nobody logged in (the xUtils tables outlive a test, so they are emptied too). */
    static void guest() throws Exception {
        $.getSP("user").edit().clear().commit();
        $.db().delete(UserInfoMod.class);
        $.db().delete(UserExt.class);
    }

    /** The seeded user logged in, stored as the login stores it. */
    static void loggedIn() throws Exception {
        guest();
        UserInfoMod user = new UserInfoMod();
        user.setUserId("1");
        user.setUserCode(USER);
        user.setPassWord(PASSWORD);
        user.setRegmobile(USER);
        MyApplication.getInstance().setUserInfo(user, new UserExt());
    }

    /** What the web page's JavaScript gets back from the plugin. */
    private static class PageCallback extends CallbackContext {
        PluginResult result;

        PageCallback() {
            super("PhoneGapPlugins1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    /** An action of the PhoneGapPlugins plugin, called as the web pages call it. */
    static void plugin(String action, Object... args) throws Exception {
        PageCallback page = new PageCallback();
        assertTrue(new PhoneGapPlugins().execute(action, new JSONArray(Arrays.asList(args)), page));
        assertEquals(PluginResult.Status.OK.ordinal(), page.result.getStatus());
    }

    /** The web login page's hand-over of the seeded user's login (index/login.html is not in the tree). */
    static void logInThroughThePage() throws Exception {
        plugin("saveUserInfo", "{\"user\":{\"userId\":\"1\",\"userCode\":\"" + USER + "\",\"passWord\":\"" + PASSWORD
                + "\",\"regmobile\":\"" + USER + "\",\"logoImgUrl\":\"/avatar/1.png\"},\"memberlevel\":\"1\",\"hasWallet\":\"1\"}");
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Runs the main looper until idle, letting background work (HTTP) post back. */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    /** The next activity that the app started (from any of its screens), checked to be of `type`. */
    static Intent started(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts shown on screen under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The first view under v of the given type that `which` accepts, or null. */
    static <T extends View> T find(View v, Class<T> type, Predicate<T> which) {
        if (type.isInstance(v) && which.test(type.cast(v))) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, which);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Pauses past XClickTool's 500 ms double-click guard. */
    static void pauseBetweenTaps() throws InterruptedException {
        Thread.sleep(550);
    }
}

package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.education.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The stand-in backend, the logged-in education user of stubs/server/data/edu.json, and waiting for async replies. */
public abstract class EduTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    /** The user that login/index gives for 13800138000 (a parent, uid 101, school 1), as Tools.saveUserInfo stores it. */
    protected static void loggedInParent() {
        Context ctx = RuntimeEnvironment.getApplication();
        Utils.getSharePreferenUser(ctx).putString("uid", "101");
        Utils.getSharePreferenUser(ctx).putString("type", "4");
        Utils.getSharePreferenUser(ctx).putString("sid", "1");
        Utils.getSharePreferenUser(ctx).putInt("publisNotyPower", 0);
    }

    /** The teacher 13900139000 (uid 201, may publish). */
    protected static void loggedInTeacher() {
        Context ctx = RuntimeEnvironment.getApplication();
        Utils.getSharePreferenUser(ctx).putString("uid", "201");
        Utils.getSharePreferenUser(ctx).putString("type", "3");
        Utils.getSharePreferenUser(ctx).putString("sid", "1");
        Utils.getSharePreferenUser(ctx).putInt("publisNotyPower", 1);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that `from` started, checked by class, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            // the clock moves on too, so that the frame (layout of what a reply filled in) runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    /** Waits until the activity shows the text, then asserts it. */
    protected static void waitShown(Activity a, String text) throws Exception {
        waitFor(() -> shows(a, text));
        assertTrue(texts(a.getWindow().getDecorView()) + " " + server.requests(), shows(a, text));
    }

    protected static boolean shows(Activity a, String text) {
        for (String t : texts(a.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean requested(String part) {
        return server.requests().stream().anyMatch(r -> decode(r).contains(part));
    }

    private static String decode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) {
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

    /** The host app's logged-in user of stubs/server/data/start.json (password 123456), whose userCode/pw the host-side calls send. */
    protected static void hostUser(String userCode) {
        UserInfoMod user = new UserInfoMod();
        user.setUserCode(userCode);
        user.setPassWord("123456");
        user.setRegmobile(userCode);
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserInfo(user, null);
    }

    /** The page at a web view's address, as the web view gets it (through the stand-in). */
    protected static String webPage(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}

package com.zalvovan.cliffordapps.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Base of the job tests of the hospital, wallet and door-key screens: the stand-in backend runs for
 * each test, and the seeded user 13800138000/123456 is logged in as the login screen leaves it
 * (SharedPreferences "user" and the user record of MyApplication).
 */
public abstract class StandInJobTest {
    protected StandInServer server;

    @Before
    public void startStandInAndLogIn() throws Exception {
        server = StandInServer.start();
        logIn("1", "13800138000", "123456");
    }

    /** Logs a user of the stand-in in, as the login screen leaves it. */
    protected static void logIn(String userId, String userCode, String passWord) {
        UserInfoMod user = new UserInfoMod();
        user.setUserId(userId);
        user.setUserCode(userCode);
        user.setPassWord(passWord);
        user.setRegmobile(userCode);
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserInfo(user, null);
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Runs the main looper until idle, letting background work (HTTP) post back. */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Idles until done (at most about 10 s). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    /** The number of requests received whose "METHOD url" contains part. */
    protected long requestsWith(String part) {
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity that from started, of the type expected, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the visible TextViews under v. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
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

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}

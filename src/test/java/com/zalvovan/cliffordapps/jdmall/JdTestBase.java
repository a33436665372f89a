package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDFitTextView;
import com.zalvovan.cliffordapps.jdmall.feature.JDHistoryCacheNoSetManager;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Shared setup of the JD mall tests: a fresh stand-in backend per test (so what one test posts does
 * not reach the next), the mall's singletons reset (they outlive the Application that Robolectric
 * makes per test), the seeded user logged in, and small helpers to act on screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class JdTestBase {
    protected StandInServer server;

    @Before
    public void startStandIn() throws Exception {
        ReflectionHelpers.setStaticField(SPTool.class, "instance", null);
        ReflectionHelpers.setStaticField(JDGetDefaultLocationManager.class, "jdGetDefaultLocation", null);
        ReflectionHelpers.setStaticField(JDHistoryCacheNoSetManager.class, "jdHistoryCacheNoSetManager", null);
        // a phone's screen is in touch mode: a field that gives up focus does not take it back
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        server = StandInServer.start();
        login();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** The seeded user of stubs/server/data/start.json, handed over as the web login page hands it. */
    private static void login() throws Exception {
        new PhoneGapPlugins().execute("saveUserInfo", new JSONArray().put("{\"user\":{\"userId\":\"1\",\"userCode\":\"13800138000\","
                + "\"passWord\":\"123456\",\"regmobile\":\"13800138000\",\"logoImgUrl\":\"/avatar/1.png\"},\"memberlevel\":\"1\"}"),
                new CallbackContext("login", null) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        // the page's answer: nobody waits for it here
                    }
                });
    }

    /** The user's seeded default address (jdmall.json) as the mall's default delivery area. */
    protected static void defaultAddress() {
        SPTool.getInstance().put("jd_mall_default_BKLocation", "{\"addr_id\":\"1\",\"addr_id_1\":\"1\",\"addr_id_2\":\"72\","
                + "\"addr_id_3\":\"2799\",\"addr_id_4\":\"0\",\"addr_name_1\":\"北京\",\"addr_name_2\":\"朝阳区\","
                + "\"addr_name_3\":\"三环以内\",\"addr_name_4\":\"\",\"addr_detail\":\"建国路88号\",\"is_default\":1,\"idUser\":true}");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClassName("com.zalvovan.cliffordapps.app", type.getName())).setup().get();
    }

    /** The intent that `from` started last, checked to be for `type`. */
    protected static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the main looper, the clock going on 100 ms a round (pull-to-refresh headers animate). */
    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(40);
        }
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    /** A text view's text; JDFitTextView draws its own text, kept in mText. */
    private static String text(View v) {
        if (v instanceof JDFitTextView) {
            return ReflectionHelpers.getField(v, "mText");
        }
        return ((TextView) v).getText().toString();
    }

    /** The texts shown on screen under v. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (v instanceof TextView && text(v).length() > 0) {
            out.add(text(v));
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

    /** Waits until `a` shows `text`, then returns all it shows. */
    protected static List<String> waitForText(Activity a, String text) throws Exception {
        waitFor(() -> texts(a).contains(text));
        return texts(a);
    }

    /** The shown view with this text. */
    protected static View find(View v, String text) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (v instanceof TextView && text.equals(text(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The list row (the view whose parent is a RecyclerView) that shows text. */
    protected static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the view showing text, or the nearest parent that takes taps (a list row). */
    protected static void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The same in a window's views (a dialog's); a row of a ListView is tapped as its item. */
    protected static void tap(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Picks the areas, level by level, in the area picker's window (AddressSelector). */
    protected static void pickAreas(View picker, String... areas) throws Exception {
        for (String area : areas) {
            waitFor(() -> texts(picker).contains(area));
            tap(picker, area);
        }
    }

    /** Types into a text field. */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}

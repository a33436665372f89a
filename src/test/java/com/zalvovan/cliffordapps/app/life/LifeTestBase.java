package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Life-service tests: the stand-in backend, the seeded user logged in, and small helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class LifeTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    /** The seeded user 13800138000/123456, logged in as the login screen leaves it. */
    @Before
    public void logIn() {
        UserInfoMod user = new UserInfoMod();
        user.setUserId("1");
        user.setUserCode("13800138000");
        user.setPassWord("123456");
        user.setRegmobile("13800138000");
        user.setCommunityId("1");
        MyApplication.getInstance().setUserInfo(user, null);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The screen that a life menu of that key opens, tapped through the app's dispatch ($.jumpActivityOrHtml). */
    protected static <T extends Activity> T fromMenu(String key, Class<T> type) {
        Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
        com.zalvovan.cliffordapps.app.utils.$.jumpActivityOrHtml(tab, 0, key, null);
        return next(tab, type);
    }

    /** The activity that `from` started, checked for its class, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40)); // the clock too: postDelayed work
            Thread.sleep(40);
        }
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    /** Waits until the screen shows the text, and says whether it does. */
    protected static boolean shows(Activity a, String text) throws Exception {
        waitFor(() -> texts(a).toString().contains(text));
        return texts(a).toString().contains(text);
    }

    protected static boolean requested(String part) {
        return server.requests().stream().anyMatch(r -> r.contains(part));
    }

    /**
     * The pay-type sheet of MallPayTool (CustomToPayTypesDialog): checks it shows the amount, taps
     * pay with the type chosen, and waits for the stand-in's "not paid" answer to be told.
     */
    protected static void payAndSeeItUnpaid(String amount) throws Exception {
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog()
                instanceof com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog);
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no pay sheet: " + sheet, sheet instanceof com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog);
        TextView price = sheet.findViewById(com.zalvovan.cliffordapps.app.R.id.toPay_price);
        assertEquals(amount + "元", price.getText().toString());
        Thread.sleep(600); // a user's tap, past the 500 ms double-tap guard of the pay button
        sheet.findViewById(com.zalvovan.cliffordapps.app.R.id.topay_Btn).performClick();
        waitFor(() -> "支付失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Taps the list row (the child of a RecyclerView) that shows the text. */
    protected static void clickRow(Activity a, String text) {
        clickRow(a.getWindow().getDecorView(), text);
    }

    protected static void clickRow(View root, String text) {
        View row = row(root, text);
        assertNotNull("no row shows " + text, row);
        row.performClick();
    }

    /** The list row (the child of a RecyclerView) that shows the text. */
    protected static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    private static View row(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            View f = v instanceof android.support.v7.widget.RecyclerView ? (find(c, text) != null ? c : null) : row(c, text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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

    /** The text that the screen's web view was handed (loadData), once it is. */
    protected static String webText(Activity a) throws Exception {
        android.webkit.WebView web = webView(a.getWindow().getDecorView());
        assertNotNull("no web view", web);
        waitFor(() -> shadowOf(web).getLastLoadData() != null);
        return shadowOf(web).getLastLoadData() == null ? null : shadowOf(web).getLastLoadData().data;
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

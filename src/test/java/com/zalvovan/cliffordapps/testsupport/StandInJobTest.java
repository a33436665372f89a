/*
 * Runs every job test under Robolectric on a fixed 360x720 dp xhdpi screen, with one StandInServer
 * held in a static field that the JUnit hooks start and stop according to the StandIn mode. A
 * subclass constructor writes static settings that idle(), texts(), find() and row() read, so
 * these hold for the class that was constructed last. Before each test the backend is made ready
 * and logInAtStart puts a user in place. Helpers then act through the view tree, idle() drains the
 * main looper, and waitFor repeats idle() until a condition holds.
 */
package com.zalvovan.cliffordapps.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * The one base of the job tests: the stand-in backend (once for a test class, or afresh for each
 * test), the seeded user 13800138000/123456 logged in as the login screen leaves it (SharedPreferences
 * "user" and the user record of MyApplication), and the helpers that act on screens and wait for
 * replies. What an area does otherwise (when its stand-in starts, which views texts() reads, how far
 * idle() moves the clock) its base gives to the constructor; who is logged in at the start, it overrides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public abstract class StandInJobTest {
    public static final String USER = "13800138000";
    public static final String PASSWORD = "123456";

    protected static StandInServer server;

    /** When the stand-in starts: once for the test class, afresh for each test, or by the test itself (serve). */
    protected enum StandIn { PER_CLASS, PER_TEST, BY_TEST }

    /** Which views texts() and find() read: each VISIBLE in the tree, shown, or shown on the screen. */
    protected enum Seen { VISIBLE, SHOWN, ON_SCREEN }

    /** How far each of idle()'s rounds moves the clock (postDelayed work runs), and how long it sleeps. */
    protected static Duration clockStep;
    protected static long pauseMillis;
    /**
     * Read by isSeen and overwritten by every constructor.
     */
    protected static Seen seen;
    /** How a text view's text is read (an area's own view may draw its text itself). */
    protected static Function<TextView, String> textOf = t -> t.getText().toString();

    private final StandIn standIn;

    /** The hospital, wallet and door-key tests: a stand-in afresh for each test; texts of the VISIBLE views. */
    protected StandInJobTest() {
        // A clock step of 0 makes idle() use the looper's plain idle() instead of moving time
        // forward.
        this(StandIn.PER_TEST, Seen.VISIBLE, 20, 0);
    }

    /** An area's settings: its stand-in, which views it reads, and each idle() round's sleep and clock step (ms). */
    protected StandInJobTest(StandIn standIn, Seen seen, long pauseMillis, long clockMillis) {
        this.standIn = standIn;
        StandInJobTest.seen = seen;
        StandInJobTest.pauseMillis = pauseMillis;
        // Example: the JD base passes 100, so each of idle()'s five rounds moves the clock 100 ms.
        StandInJobTest.clockStep = Duration.ofMillis(clockMillis);
    }

    /** Who is logged in as a test starts: the seeded user. */
    protected void logInAtStart() throws Exception {
        logIn("1", USER, PASSWORD);
    }

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Starts a backend in every mode; for PER_TEST the first test reuses it, because server is
        // no longer null, and for BY_TEST it lasts until the first test's @After hook.
        server = StandInServer.start();
    }

    @Before
    public void startStandInAndLogIn() throws Exception {
        // Only PER_TEST starts a server here; BY_TEST tests call serve(), and PER_CLASS keeps the
        // class's server.
        if (server == null && standIn == StandIn.PER_TEST) {
            server = StandInServer.start();
        }
        // Called last, so a subclass override runs with the server already set up.
        logInAtStart();
    }

    @After
    public void stopStandInOfTheTest() {
        // PER_TEST and BY_TEST both drop their server after each test; PER_CLASS keeps it until
        // the @AfterClass hook.
        if (standIn != StandIn.PER_CLASS) {
            stopStandIn();
        }
    }

    @AfterClass
    public static void stopStandIn() {
        // The null check lets the @After hook, serve() and the @AfterClass hook all call this
        // without stopping a server twice.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the stand-in afresh with the shared data and, if given, a test data directory of src/test/standin. */
    protected static void serve(String extra) throws Exception {
        stopStandIn();
        // File.pathSeparator (':' on Unix) joins the two directories into one list; with extra
        // null, only the shared data is named.
        String data = "stubs/server/data" + (extra == null ? "" : File.pathSeparator + "src/test/standin/" + extra);
        // The property is set only around start() and is cleared in finally, so it does not linger
        // into later starts, even after a failed one.
        System.setProperty("standin.data", data);
        try {
            server = StandInServer.start();
        } finally {
            System.clearProperty("standin.data");
        }
    }

    /** A user of the stand-in, as the login screen stores it. */
    protected static UserInfoMod user(String userId, String userCode, String passWord) {
        UserInfoMod user = new UserInfoMod();
        user.setUserId(userId);
        user.setUserCode(userCode);
        user.setPassWord(passWord);
        // regmobile is copied from userCode rather than passed in separately.
        user.setRegmobile(userCode);
        return user;
    }

    /** Logs a user of the stand-in in, as the login screen leaves it. */
    protected static void logIn(String userId, String userCode, String passWord) {
        ((MyApplication) RuntimeEnvironment.getApplication()).setUserInfo(user(userId, userCode, passWord), null);
    }

    /** What the web page's JavaScript gets back from the plugin. */
    private static class PageCallback extends CallbackContext {
        /**
         * Holds the last result sent; if the action never answers, it stays null and plugin()'s
         * status check throws.
         */
        PluginResult result;

        PageCallback() {
            // With a null web view and sendPluginResult overridden, results are kept in this
            // object instead of going to a page.
            super("PhoneGapPlugins1", null);
        }

        @Override
        public void sendPluginResult(PluginResult pluginResult) {
            result = pluginResult;
        }
    }

    /** An action of the PhoneGapPlugins plugin, called as the web pages call it. */
    protected static void plugin(String action, Object... args) throws Exception {
        PageCallback page = new PageCallback();
        // Each vararg becomes one element of the JSON array; execute must return true, which
        // Cordova uses to mean that the action was handled.
        assertTrue(new PhoneGapPlugins().execute(action, new JSONArray(Arrays.asList(args)), page));
        // getStatus returns an int, so the status is compared by ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), page.result.getStatus());
    }

    protected static void grant(String... permissions) {
        // Grants the permissions on the shadow application, so the app's permission checks find
        // them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Runs the main looper until idle, letting background work (HTTP) post back. */
    protected static void idle() throws InterruptedException {
        // Five rounds, so that work posted back during one round, such as an HTTP reply handed to
        // the main thread, gets further rounds to run.
        for (int i = 0; i < 5; i++) {
            if (clockStep.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(clockStep);
            }
            // The sleep gives background threads real time before the next round; with a pause of
            // 0 it hardly waits.
            Thread.sleep(pauseMillis);
        }
    }

    /** Idles until done (at most 100 rounds of idle()). */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so a condition that already holds costs no
        // idling; after 100 rounds it returns without failing, and the caller's assert decides.
        for (int i = 0; i < 100 && !done.call(); i++) {
            idle();
        }
    }

    /** The number of requests received whose "METHOD url" contains part. */
    protected static long requestsWith(String part) {
        // Matches the raw, still-encoded request lines, so escaped characters in part must be
        // given encoded.
        return server.requests().stream().filter(r -> r.contains(part)).count();
    }

    /** Whether a request's "METHOD url", decoded, contains part. */
    protected static boolean requested(String part) {
        // Each line is URL-decoded first, so a part with spaces or non-ASCII text matches the
        // escaped request.
        return server.requests().stream().anyMatch(r -> decode(r).contains(part));
    }

    private static String decode(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass aims the intent at type within the test's application; setup() takes the
        // activity through create, start and resume and makes it visible, so its views are laid
        // out.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The intent that `from` started last, checked to be for `type`. */
    protected static Intent startedBy(Activity from, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the next
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity that the app started (from any of its screens), checked to be of `type`. */
    protected static Intent started(Class<?> type) {
        // Reads the application shadow's queue, not a single activity's.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that `from` started, of the type expected, created and shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intent and builds a fresh activity of type from it through start().
        return start(type, startedBy(from, type));
    }

    private static boolean isSeen(View v) {
        // Example: a VISIBLE view inside a GONE parent counts under VISIBLE, which reads only the
        // view's own flag, but not under SHOWN or ON_SCREEN.
        switch (seen) {
            case SHOWN:
                return v.isShown();
            case ON_SCREEN:
                // getGlobalVisibleRect returns false when no part of the view is visible in the
                // window.
                return v.isShown() && v.getGlobalVisibleRect(new Rect());
            default:
                return v.getVisibility() == View.VISIBLE;
        }
    }

    /** The texts of the text views under v that are seen. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An unseen view hides its whole subtree, because its children are not read.
        if (!isSeen(v)) {
            return out;
        }
        // Empty texts are left out, so blank labels never appear in the list.
        if (v instanceof TextView && textOf.apply((TextView) v).length() > 0) {
            out.add(textOf.apply((TextView) v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are read in order, depth first, so the texts come out in tree order.
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Whether a text that the activity shows holds text. */
    protected static boolean shows(Activity a, String text) {
        // A substring match, unlike find(), which needs the whole text to be equal.
        return texts(a).stream().anyMatch(t -> t.contains(text));
    }

    /** Waits until the activity shows the text, and says whether it does. */
    protected static boolean showsSoon(Activity a, String text) throws Exception {
        waitFor(() -> shows(a, text));
        // Reads the screen again after waiting, since waitFor does not say whether it gave up.
        return shows(a, text);
    }

    /** Waits until the activity shows the text, then asserts it. */
    protected static void waitShown(Activity a, String text) throws Exception {
        // The failure message lists everything shown and every request the backend received.
        assertTrue(texts(a) + " " + server.requests(), showsSoon(a, text));
    }

    /** The seen text view under v with this text, or null. */
    protected static TextView find(View v, String text) {
        // seenOnly makes every level on the way down pass isSeen; the predicate checks the match
        // itself again.
        return find(v, TextView.class, t -> isSeen(t) && text.equals(textOf.apply(t)), true);
    }

    /** The first view under v of the given type that `which` accepts, or null. */
    protected static <T extends View> T find(View v, Class<T> type, Predicate<T> which) {
        // Looks at every view, whether it is seen or not.
        return find(v, type, which, false);
    }

    private static <T extends View> T find(View v, Class<T> type, Predicate<T> which, boolean seenOnly) {
        if (seenOnly && !isSeen(v)) {
            return null;
        }
        // Preorder: a matching parent is returned before its children are looked at.
        if (type.isInstance(v) && which.test(type.cast(v))) {
            return type.cast(v);
        }
        // The loop condition tests for a ViewGroup, so a leaf ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, which, seenOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (the child of a RecyclerView) that shows the text, or null. */
    protected static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    protected static View row(View v, String text) {
        // Unseen views and leaves hold no rows.
        if (!isSeen(v) || !(v instanceof ViewGroup)) {
            return null;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = ((ViewGroup) v).getChildAt(i);
            // Only the support-library RecyclerView counts as a list, and each of its direct
            // children is a row; under any other group the search goes on into the children.
            View f = v instanceof android.support.v7.widget.RecyclerView ? (find(c, text) != null ? c : null) : row(c, text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** A finger's down and up near v's top left corner, dispatched through a's window as a real touch. */
    protected static void touch(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // The point sits 5 px inside the top left corner; the events go through the decor
            // view, so the window's dispatch and any touch listeners see them.
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
    }

    /** Taps the view showing text, or the nearest parent that takes taps (a list row). */
    protected static void tap(Activity a, String text) throws Exception {
        tap(a.getWindow().getDecorView(), text);
    }

    /** The same in a window's views (a dialog's); a row of a ListView is tapped as its item. */
    protected static void tap(View root, String text) throws Exception {
        View v = find(root, text);
        assertNotNull("nothing shows " + text, v);
        // Climbs to the first view with a click listener; if none is found up to the root, the
        // topmost view reached is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            // An AdapterView handles clicks on its rows itself, so the row is sent through
            // performItemClick with its position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            v = (View) v.getParent();
        }
        // The idle() after the click lets the screen it starts, or the request it sends, go
        // through.
        v.performClick();
        idle();
    }

    /** The page at a web view's address, as the web view gets it (through the stand-in). */
    protected static String webPage(String url) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // The url is the message, so a failing status names the page.
        assertEquals(url, 200, c.getResponseCode());
        // The content type can carry a charset, so only its start is compared.
        assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
        try (java.io.InputStream in = c.getInputStream()) {
            // Decoded as UTF-8 whatever charset the header names.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}

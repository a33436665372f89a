/*
 * Sets up the JD mall tests on top of StandInJobTest: each test gets its own backend, only views
 * visible on the screen count as seen, and each idle() round sleeps 40 ms and moves the clock 100
 * ms. Before every test, logInAtStart clears three mall singletons held in static fields. It then
 * logs the seeded user in through the same plugin action the web login page calls. The helpers
 * chain the base's start, waitFor, row, find and tap to drive the address list, the no-address
 * dialog and the area picker, so they act on the main looper after a screen is set up.
 */
package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAddressListActivity;
import com.zalvovan.cliffordapps.jdmall.feature.JDFitTextView;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDHistoryCacheNoSetManager;
import com.zalvovan.cliffordapps.jdmall.util.SPTool;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

import androidx.test.platform.app.InstrumentationRegistry;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Shared setup of the JD mall tests: a fresh stand-in backend per test (so what one test posts does
 * not reach the next), the mall's singletons reset (they outlive the Application that Robolectric
 * makes per test), the seeded user logged in, and small helpers to act on screens.
 */
public abstract class JdTestBase extends StandInJobTest {
    /** The clock goes on 100 ms a round (pull-to-refresh headers animate); JDFitTextView draws its own text, kept in mText. */
    protected JdTestBase() {
        // PER_TEST makes the base start a backend before each test and stop it after. ON_SCREEN
        // counts a view only when it is shown and has a visible rectangle. With 40 and 100, one
        // idle() call of five rounds sleeps 200 ms and moves the clock 500 ms.
        super(StandIn.PER_TEST, Seen.ON_SCREEN, 40, 100);
        // textOf is static in the base and no base constructor sets it, so this reader stays in
        // force for every later texts() and find() call in the same JVM.
        textOf = t -> t instanceof JDFitTextView ? ReflectionHelpers.getField(t, "mText") : t.getText().toString();
    }

    /** The mall's singletons reset, and the seeded user of stubs/server/data/start.json handed over as the web login page hands it. */
    @Override
    protected void logInAtStart() throws Exception {
        // Nulling each static field drops the instance that an earlier test's Application left
        // behind; do this before anything below touches the mall.
        ReflectionHelpers.setStaticField(SPTool.class, "instance", null);
        ReflectionHelpers.setStaticField(JDGetDefaultLocationManager.class, "jdGetDefaultLocation", null);
        ReflectionHelpers.setStaticField(JDHistoryCacheNoSetManager.class, "jdHistoryCacheNoSetManager", null);
        // a phone's screen is in touch mode: a field that gives up focus does not take it back
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        // The user record goes in as one JSON string inside the array, the shape the page sends;
        // unlike plugin(), the return of execute and the status are not checked here.
        new PhoneGapPlugins().execute("saveUserInfo", new JSONArray().put("{\"user\":{\"userId\":\"1\",\"userCode\":\"13800138000\","
                + "\"passWord\":\"123456\",\"regmobile\":\"13800138000\",\"logoImgUrl\":\"/avatar/1.png\"},\"memberlevel\":\"1\"}"),
                new CallbackContext("login", null) {
                    // Discarding the answer keeps anything from being sent to the null web view
                    // given to the constructor.
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        // the page's answer: nobody waits for it here
                    }
                });
    }

    /** The user's seeded default address (jdmall.json) as the mall's default delivery area. */
    protected static void defaultAddress() {
        // Writes through SPTool, so call it after logInAtStart has reset that singleton; the value
        // holds four id/name pairs, one per area level, plus the detail line.
        SPTool.getInstance().put("jd_mall_default_BKLocation", "{\"addr_id\":\"1\",\"addr_id_1\":\"1\",\"addr_id_2\":\"72\","
                + "\"addr_id_3\":\"2799\",\"addr_id_4\":\"0\",\"addr_name_1\":\"北京\",\"addr_name_2\":\"朝阳区\","
                + "\"addr_name_3\":\"三环以内\",\"addr_name_4\":\"\",\"addr_detail\":\"建国路88号\",\"is_default\":1,\"idUser\":true}");
    }

    /** The user deletes the only address (a long press on it in 地址管理); then the app starts again: the mall's location singleton anew. */
    protected static void deleteTheOnlyAddress() throws Exception {
        // start() runs the whole lifecycle, so the list request is sent here and waitForText idles
        // until the reply fills the list.
        JDMallAddressListActivity list = start(JDMallAddressListActivity.class, new Intent());
        waitForText(list, "张三");
        // row() returns the RecyclerView child holding the name, so the long press goes to the
        // whole item view.
        row(list, "张三").performLongClick();
        idle();
        // The label is checked before the tap, so a different dialog fails here instead of being
        // acted on.
        TextView delete = ShadowDialog.getLatestDialog().findViewById(R.id.bnGallery);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        // waitFor gives up quietly after 100 idle() rounds, so a deletion that never shows up
        // surfaces only in the caller's later checks.
        waitFor(() -> !texts(list).contains("张三"));
        // Done after the row is gone, so the next mall screen looks up the default location again.
        ReflectionHelpers.setStaticField(JDGetDefaultLocationManager.class, "jdGetDefaultLocation", null);
    }

    /** The mall's no-address dialog: the area 上海 黄浦区 外滩 (a county without towns) picked and confirmed; returns the dialog. */
    protected static Dialog pickTheAreaWhenAsked() throws Exception {
        // The no-address dialog may come after other dialogs, so the latest one is polled until it
        // holds the content row.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_jd_mall_no_user_address_content_layout) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Tapping the row opens the picker as a newer dialog; ask keeps the no-address dialog for
        // the checks after it.
        ask.findViewById(R.id.dialog_jd_mall_no_user_address_content_layout).performClick();
        idle();
        // The picker is not an Activity, so its window's decor view is handed to the View
        // overloads of pickAreas and tap.
        pickAreas(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上海", "黄浦区", "外滩");
        TextView content = ask.findViewById(R.id.dialog_jd_mall_no_user_addresss_content);
        // The content field joins the three names with no separator, and contentEquals compares
        // the CharSequence without a toString().
        waitFor(() -> "上海黄浦区外滩".contentEquals(content.getText()));
        ask.findViewById(R.id.dialog_jd_mall_no_user_addresss_ensure).performClick();
        return ask;
    }

    /** Waits until `a` shows `text`, then returns all it shows. */
    protected static List<String> waitForText(Activity a, String text) throws Exception {
        // The tree is read a second time after the wait, so the list returned reflects the screen
        // after the last idle().
        waitFor(() -> texts(a).contains(text));
        return texts(a);
    }

    /** Picks the areas, level by level, in the area picker's window (AddressSelector). */
    protected static void pickAreas(View picker, String... areas) throws Exception {
        // Each level's names appear only after the tap on the level above, so every name is
        // awaited before it is tapped; tap() asserts that it was found.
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

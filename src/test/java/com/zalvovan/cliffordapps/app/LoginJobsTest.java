package com.zalvovan.cliffordapps.app;

import static com.zalvovan.cliffordapps.app.AppJobs.USER;
import static com.zalvovan.cliffordapps.app.AppJobs.PASSWORD;
import static com.zalvovan.cliffordapps.app.AppJobs.open;
import static com.zalvovan.cliffordapps.app.AppJobs.started;
import static com.zalvovan.cliffordapps.app.AppJobs.texts;
import static com.zalvovan.cliffordapps.app.AppJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.MyHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhoneGapPlugins;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/**
 * Log in and out: the web login page (index/login.html in PGActivity; the page itself is not in the
 * tree) hands the login to the PhoneGapPlugins plugin, which stores it where the app reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class LoginJobsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    /** What the page's JavaScript gets back from the plugin. */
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

    private static void plugin(String action, Object... args) throws Exception {
        PageCallback page = new PageCallback();
        assertTrue(new PhoneGapPlugins().execute(action, new JSONArray(Arrays.asList(args)), page));
        assertEquals(PluginResult.Status.OK.ordinal(), page.result.getStatus());
    }

    private static void logInThroughThePage() throws Exception {
        plugin("saveUserInfo", "{\"user\":{\"userId\":\"1\",\"userCode\":\"" + USER + "\",\"passWord\":\"" + PASSWORD
                + "\",\"regmobile\":\"" + USER + "\",\"logoImgUrl\":\"/avatar/1.png\"},\"memberlevel\":\"1\"}");
    }

    @Test
    public void loginShowsTheUserWithItsCountersOnTheMyTabAndTheWalletGetsTheLogin() throws Exception {
        AppJobs.guest();
        HomeTabActivity tabs = open(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));

        logInThroughThePage();
        assertTrue($.isLogin());

        HomeTabActivity.check(R.id.rbMyHometabs);
        MyHomeActivity my = (MyHomeActivity) tabs.getCurrentActivity();
        // the counters come from the stand-in's getOrderType, asked with the stored login
        TextView serviceTime = my.findViewById(R.id.tvCardNOItemMyCare);
        TextView unread = my.findViewById(R.id.tvMsgNum);
        waitFor(() -> serviceTime.getText().length() > 0 && unread.getText().length() > 0);
        List<String> shown = texts(my);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(USER, "Lv1", "20", "0.00", "5")));
        assertEquals("服务时间：9:00-18:00", serviceTime.getText().toString());
        // two unread messages of the seed
        assertEquals("2", unread.getText().toString());

        my.findViewById(R.id.rlMoneyMain).performClick();
        Intent wallet = started(WalletMainActivity.class);
        assertEquals(Arrays.asList("WalletIndex", USER, PASSWORD), wallet.getStringArrayListExtra("appData"));
    }

    @Test
    public void afterLogoutTheMyTabAsksToLogInAndAStartAdTargetNeedingLoginOpensTheLoginPage() throws Exception {
        AppJobs.guest();
        logInThroughThePage();
        HomeTabActivity before = open(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        HomeTabActivity.check(R.id.rbMyHometabs);
        waitFor(() -> texts(before.getCurrentActivity()).contains("Lv1"));

        plugin("logout");
        assertFalse($.isLogin());
        assertEquals("", $.getSP("user").getString("userCode", ""));

        // the app opened again: the my tab shows no user
        HomeTabActivity after = open(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        HomeTabActivity.check(R.id.rbMyHometabs);
        AppJobs.idle();
        List<String> my = texts(after.getCurrentActivity());
        assertTrue(my.toString(), my.contains("点击登录") && !my.contains(USER));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the starts opened is not this test's
        }

        // the start ad's tap: HomeTabActivity with the ad's key
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)
                .putExtra("INTENT_JUMP_PAGE", 1001).putExtra("targetType", 0).putExtra("target", "ParkingPay");
        open(HomeTabActivity.class, ad);
        Intent login = started(PGActivity.class);
        assertEquals("index/login.html", login.getStringExtra("uurl"));
        assertEquals("ParkingPay", login.getStringExtra("jump_target"));
    }

    @Test
    public void loggedInElsewhereEndsTheLoginAndOpensTheLoginPageSayingWhen() throws Exception {
        AppJobs.loggedIn();
        // what util/CHttpUtils starts on a stat 105 answer
        Intent kicked = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)
                .putExtra("swewqwe", true).putExtra("last_date", "2026-12-14 20:00:00");
        open(HomeTabActivity.class, kicked);

        assertFalse($.isLogin());
        Intent login = started(PGActivity.class);
        assertEquals("index/login.html", login.getStringExtra("uurl"));
        assertTrue(login.getBooleanExtra("swewqwe", false));
        assertEquals("2026-12-14 20:00:00", login.getStringExtra("last_date"));
    }
}

/*
 * Covers logging in through the web login page and what the app then shows, logging out, and the
 * screens that send a user to the login page. A guest's tap on a target that needs a login opens
 * index/login.html in PGActivity with the target kept as jump_target and targetType. After a
 * login, the my tab fills its counters from the server's getOrderType answer. Registration goes
 * through the picture code, the SMS code and the password and ends on the login page with the new
 * account in the query. A login ended elsewhere is handled through extras on the tab host's
 * intent.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.DictRemarkActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeActivity;
import com.zalvovan.cliffordapps.app.activitys.loginactivity.LoginMainActivity;
import com.zalvovan.cliffordapps.app.activitys.loginactivity.RegisterActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.MyHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity;
import com.zalvovan.cliffordapps.app.utils.$;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.List;

/**
 * Log in and out: the web login page (index/login.html in PGActivity; the page itself is not in the
 * tree) hands the login to the PhoneGapPlugins plugin, which stores it where the app reads it.
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class LoginJobsTest extends AppJobs {
    @Test
    public void loginShowsTheUserWithItsCountersOnTheMyTabAndTheWalletGetsTheLogin() throws Exception {
        AppJobs.guest();
        HomeTabActivity tabs = start(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));

        // Logs in while the tab host is open, so the my tab is built after the login and reads the
        // stored user.
        logInThroughThePage();
        assertTrue($.isLogin());

        HomeTabActivity.check(R.id.rbMyHometabs);
        MyHomeActivity my = (MyHomeActivity) tabs.getCurrentActivity();
        // the counters come from the stand-in's getOrderType, asked with the stored login
        TextView serviceTime = my.findViewById(R.id.tvCardNOItemMyCare);
        TextView unread = my.findViewById(R.id.tvMsgNum);
        // Both counters are filled from the server's answer after the tab opens, so the test waits
        // until both have text before reading the screen.
        waitFor(() -> serviceTime.getText().length() > 0 && unread.getText().length() > 0);
        List<String> shown = texts(my);
        // counted from the store: 2 cart lines, 2 mall orders, the wallet's 88.60; points 20 of the user's record
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(USER, "Lv1", "20", "88.60", "2")));
        assertEquals("2", ((TextView) my.findViewById(R.id.tvMyOrderNum)).getText().toString());
        // A width above zero means the view was laid out and is not gone.
        assertTrue("service time shown", serviceTime.getWidth() > 0);
        // each counter at its row's end, clear of its label
        for (int id : new int[]{R.id.tvMyOrderNum, R.id.tvMyShoppingCardNum, R.id.tvMyMoneyNum, R.id.tvMyCreditsNum,
                R.id.tvVoucherNum, R.id.tvCollectNum, R.id.tvTicketNum}) {
            // Each counter's label is its row's first child.
            View counter = my.findViewById(id), label = ((ViewGroup) counter.getParent()).getChildAt(0);
            // A counter passes when its left edge lies past the middle of its label and its right
            // edge is flush with the row's inner right edge, which is the row's width minus its
            // right padding.
            assertTrue(my.getResources().getResourceEntryName(id), counter.getLeft() > label.getLeft() + label.getWidth() / 2
                    && counter.getRight() == ((View) counter.getParent()).getWidth() - ((View) counter.getParent()).getPaddingRight());
        }
        // two unread messages of the seed
        assertEquals("2", unread.getText().toString());

        my.findViewById(R.id.rlMoneyMain).performClick();
        Intent wallet = started(WalletMainActivity.class);
        // The wallet gets a list holding the page key, then the stored user code and password, so
        // it can log in by itself.
        assertEquals(Arrays.asList("WalletIndex", USER, PASSWORD), wallet.getStringArrayListExtra("appData"));
    }

    @Test
    public void aGuestsTapOnMyAndTheMyTabAfterLogoutGoToTheLoginPageAsDoesAStartAdTargetNeedingLogin() throws Exception {
        AppJobs.guest();
        // The controller is kept so the host can later be paused and resumed, as on a return from
        // a page opened over it.
        ActivityController<HomeTabActivity> app = Robolectric.buildActivity(HomeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)).setup();
        HomeTabActivity tabs = app.get();
        idle();
        // Drains the starts made during setup, so the next started() sees only what the my tab's
        // tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened is not this test's
        }
        HomeTabActivity.check(R.id.rbMyHometabs);
        assertEquals("index/login.html", started(PGActivity.class).getStringExtra("uurl"));
        // A guest's tap on the my tab opens the login page and leaves the host on the home tab.
        assertEquals(HomeActivity.class, tabs.getCurrentActivity().getClass());

        logInThroughThePage();
        HomeTabActivity.check(R.id.rbMyHometabs);
        // After the login the same tap stays on the my tab, and the wait ends when the user's
        // level is shown.
        waitFor(() -> texts(tabs.getCurrentActivity()).contains("Lv1"));

        plugin("logout"); // on a web page over the app
        assertFalse($.isLogin());
        // The logout clears the stored user code as well as the login flag.
        assertEquals("", $.getSP("user").getString("userCode", ""));
        // Coming back to the host after the logout must drop the my tab that shows the old user
        // and return to home.
        app.pause().resume(); // back on the tabs: no old user
        assertEquals(HomeActivity.class, tabs.getCurrentActivity().getClass());

        // the start ad's tap: HomeTabActivity with the ad's key
        Intent ad = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)
                .putExtra("INTENT_JUMP_PAGE", 1001).putExtra("targetType", 0).putExtra("target", "ParkingPay");
        start(HomeTabActivity.class, ad);
        Intent login = started(PGActivity.class);
        assertEquals("index/login.html", login.getStringExtra("uurl"));
        assertEquals("ParkingPay", login.getStringExtra("jump_target"));
    }

    @Test
    public void aNewUserReadsTheAgreementAndRegistersWithThePictureAndSmsCodes() throws Exception {
        AppJobs.guest();
        LoginMainActivity login = start(LoginMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginMainActivity.class));
        login.findViewById(R.id.bnRegisterLogin).performClick();
        // The click only records the start, so the recorded intent is used to start the register
        // screen.
        RegisterActivity register = start(RegisterActivity.class, started(RegisterActivity.class));

        TextView agreement = register.findViewById(R.id.mTvUserAgreements);
        // Both agreement links must be laid out and visible before the first one is tapped.
        assertTrue("《用户协议》 shown", agreement.getWidth() > 0 && register.findViewById(R.id.mTvPrivacyPolicy).getWidth() > 0);
        agreement.performClick();
        // The agreement page loads its text as HTML data rather than from a URL, which lastLoaded
        // reads back.
        DictRemarkActivity page = start(DictRemarkActivity.class, started(DictRemarkActivity.class));
        waitFor(() -> lastLoaded(page) != null);
        assertTrue(lastLoaded(page), lastLoaded(page).contains("注册并使用本应用即表示您同意本协议"));

        // the picture code 2468 that the stand-in draws; its session cookie goes with the SMS request
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("ValidateCodeServlet")));
        idle();
        ((EditText) register.findViewById(R.id.etPhoneNumberRegister)).setText("13900000001");
        ((EditText) register.findViewById(R.id.etValidateCodeServlet)).setText("2468");
        register.findViewById(R.id.bnVerificationRegister).performClick();
        // The SMS request is answered after the click, so the test waits for the server's toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        ((EditText) register.findViewById(R.id.etVerificationRegister)).setText("135790"); // the SMS stand-in's code
        ((EditText) register.findViewById(R.id.etPwRegister)).setText("abcd1234");
        register.findViewById(R.id.bnConfirmRegister).performClick();
        // A successful register finishes the screen and opens the login page with the new phone
        // and password in the query, which the page fills into its fields.
        waitFor(register::isFinishing);
        assertEquals("index/login.html?userCode=13900000001&passWord=abcd1234", started(PGActivity.class).getStringExtra("uurl"));
    }

    // Reads the HTML of the page's last loadDataWithBaseURL call from its first WebView. It
    // returns null when the page has no WebView or nothing was loaded that way yet, so it can
    // serve as a wait condition.
    private static String lastLoaded(Activity page) {
        WebView web = find(page.getWindow().getDecorView(), WebView.class, w -> true);
        ShadowWebView.LoadDataWithBaseURL data = web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }

    @Test
    public void loggedInElsewhereEndsTheLoginAndOpensTheLoginPageSayingWhen() throws Exception {
        AppJobs.loggedIn();
        // what util/CHttpUtils starts on a stat 105 answer
        Intent kicked = new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class)
                .putExtra("swewqwe", true).putExtra("last_date", "2026-12-14 20:00:00");
        start(HomeTabActivity.class, kicked);

        // Starting the host with these extras ends the stored login before the login page opens.
        assertFalse($.isLogin());
        Intent login = started(PGActivity.class);
        assertEquals("index/login.html", login.getStringExtra("uurl"));
        assertTrue(login.getBooleanExtra("swewqwe", false));
        assertEquals("2026-12-14 20:00:00", login.getStringExtra("last_date"));
    }
}

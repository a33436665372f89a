/*
 * Drives the wallet's pay-password flows screen by screen against a backend started afresh for
 * each test, with the base's default settings: VISIBLE views, 20 ms sleeps, and a looper idled
 * without moving the clock. Each test builds an activity with Robolectric, acts through its views
 * or the keyboard popup, and takes the next screen from the intent the last one started. The
 * wallet screens depend on state that an earlier screen leaves behind. Tests therefore open
 * WalletIndexActivity first to obtain the user's cookie, and they check the isSettingPassword flag
 * in the setting preferences file.
 */
package com.zalvovan.cliffordapps.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.apps.UILApplication;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;
import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.wallet.activity.WalletConfirmSixPasswordActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletIndexActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletSetSixPasswordActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletSetSixPasswordSuccessActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletSettingActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletVerifyActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletVerifyLoginPasswordActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wallet home and its pay password: a first visit asks for a pay password, the SMS code
 * verifies the user, the password is chosen (not the login password) and confirmed, and the home
 * then shows the balance.
 */
public class WalletPayPasswordTest extends StandInJobTest {

    /** The extras that the host passes to the wallet home: appData [WalletIndex, userCode, pw]. */
    static Intent homeIntent() {
        // appData carries the wallet's entry point, the user code and the password, in that order,
        // alongside appPackage in one Bundle.
        Bundle b = new Bundle();
        b.putStringArrayList("appData", new ArrayList<>(Arrays.asList("WalletIndex", "13800138000", "123456")));
        b.putString("appPackage", "com.zalvovan.cliffordapps.app");
        // The component is named by package and class name, the way the host app addresses the
        // wallet.
        return new Intent().setClassName("com.zalvovan.cliffordapps.app", WalletIndexActivity.class.getName()).putExtras(b);
    }

    /**
     * The app's wallet home as the my tab's 钱包 opens it (appData [WalletIndex, userCode, pw]), for
     * the stand-in's user whose pay password is set, with its balance shown.
     */
    static WalletMainActivity openAppWallet() throws Exception {
        // A different user from the one logInAtStart set; logIn replaces it.
        logIn("7", "13900000007", "654321");
        Intent intent = homeIntent().setClassName("com.zalvovan.cliffordapps.app", WalletMainActivity.class.getName());
        // Replaces homeIntent's appData with this user's code and password, keeping appPackage.
        intent.putStringArrayListExtra("appData", new ArrayList<>(Arrays.asList("WalletIndex", "13900000007", "654321")));
        WalletMainActivity main = Robolectric.buildActivity(WalletMainActivity.class, intent).setup().get();
        // The balance field stays empty until the reply arrives, so its length is the signal.
        waitFor(() -> text(main, R.id.wallet_main_userbalance).length() > 0);
        return main;
    }

    /** Types digits on the wallet's password keyboard, opened from the password area. */
    static void typePassword(Activity screen, String digits) {
        // Clicking the password area opens the keyboard as a PopupWindow, which the shadow
        // application records as the latest one.
        screen.findViewById(R.id.linear_layout_wallet_set_six_password).performClick();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View keys = keyboard.getContentView();
        // The index equals the digit, so c - '0' picks the key; a character that is not a digit
        // falls outside the array.
        int[] ids = {R.id.btn_password_keybord_zero, R.id.btn_password_keybord_one, R.id.btn_password_keybord_two,
                R.id.btn_password_keybord_three, R.id.btn_password_keybord_four, R.id.btn_password_keybord_five,
                R.id.btn_password_keybord_six, R.id.btn_password_keybord_serven, R.id.btn_password_keybord_eight,
                R.id.btn_password_keybord_nine};
        for (char c : digits.toCharArray()) {
            // Example: "258369" taps the keys 2, 5, 8, 3, 6 and 9 in turn.
            keys.findViewById(ids[c - '0']).performClick();
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstVisitAsksForAPayPasswordAndVerifiesTheUserBySms() throws Exception {
        WalletIndexActivity home = Robolectric.buildActivity(WalletIndexActivity.class, homeIntent()).setup().get();
        // The dialog may come only after the home has loaded, so the wait requires it to exist and
        // to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("亲，首次使用一万响钱包必须先设置支付密码", ((TextView) ask.findViewById(R.id.text_view_dialog_tips)).getText().toString());
        assertEquals("13800138000", text(home, R.id.text_view_phone));
        assertEquals("", text(home, R.id.text_view_balance));
        // The read uses true as its default, so false here means that the home wrote false.
        assertFalse(home.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isSettingPassword", true));

        ask.findViewById(R.id.btn_dialog_right).performClick(); // 确定
        // next() asserts that the home started WalletVerifyActivity and builds that activity from
        // the intent.
        WalletVerifyActivity verify = next(home, WalletVerifyActivity.class);
        assertEquals("13800138000", text(verify, R.id.text_view_wallet_verify_phonenumber));
        verify.findViewById(R.id.text_view_wallet_verify_get_verify_number).performClick();
        // Polled first, then asserted, because waitFor does not fail by itself.
        waitFor(() -> "验证码已发送".equals(lastToast()));
        assertEquals("验证码已发送", lastToast());

        // a wrong code is refused, the code sent is accepted
        ((EditText) verify.findViewById(R.id.edit_text_wallet_verify_number)).setText("000000");
        verify.findViewById(R.id.button_wallet_verify_next).performClick();
        waitFor(() -> "验证错误，请重新尝试".equals(lastToast()));
        // Taking null from the queue shows that the refused code started no screen.
        assertNull(shadowOf(verify).getNextStartedActivity());
        ((EditText) verify.findViewById(R.id.edit_text_wallet_verify_number)).setText("135790");
        verify.findViewById(R.id.button_wallet_verify_next).performClick();
        // peek leaves the intent in the queue for the assert that takes it.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        assertEquals(WalletSetSixPasswordActivity.class.getName(),
                shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeOpenedWithoutExtrasInANewProcessDoesNotCrash() throws Exception {
        // the way back of WalletRechargeSuccessActivity and WalletPayMentActivity: no extras; in a
        // new process no wallet user is held, so the wallet home is asked for without one
        UILApplication.getInstance().setInfo(null);
        // An empty cookie means the request carries no wallet user.
        ObservableHttpUtil.initCookie("");
        List<Throwable> crashes = new ArrayList<>(); // what an answer's handler throws (the app's crash)
        // Errors that Rx cannot deliver are collected here instead of going to its default
        // handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // Built without an intent, so no extras reach the home.
            WalletIndexActivity home = Robolectric.buildActivity(WalletIndexActivity.class).setup().get();
            waitFor(() -> requested("getWalletHomeData"));
            // One more idle() lets the reply's handler run after the request has been seen.
            idle();
            assertTrue(crashes.toString(), crashes.isEmpty());
            assertEquals("", text(home, R.id.text_view_balance));
        } finally {
            // Reset in finally, so the collecting handler does not carry over into later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void payPasswordIsChosenConfirmedAndTheHomeThenShowsTheBalance() throws Exception {
        // Built only so that the user's cookie is set for the screens below; the activity is not
        // kept.
        Robolectric.buildActivity(WalletIndexActivity.class, homeIntent()).setup(); // the cookie of the user
        idle();
        WalletSetSixPasswordActivity set = Robolectric.buildActivity(WalletSetSixPasswordActivity.class).setup().get();

        // the login password is refused as pay password
        typePassword(set, "123456");
        // The refusal comes as a dialog, and no screen is started.
        set.findViewById(R.id.button_wallet_set_password_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_tips) != null
                && text(ShadowDialog.getLatestDialog(), R.id.text_view_dialog_tips).equals("支付密码不能与登录密码一致"));
        assertEquals("支付密码不能与登录密码一致", text(ShadowDialog.getLatestDialog(), R.id.text_view_dialog_tips));
        assertNull(shadowOf(set).getNextStartedActivity());
        // The dialog is closed before the second password is typed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_single).performClick();

        typePassword(set, "258369");
        set.findViewById(R.id.button_wallet_set_password_next).performClick();
        waitFor(() -> shadowOf(set).peekNextStartedActivity() != null);
        WalletConfirmSixPasswordActivity confirm = next(set, WalletConfirmSixPasswordActivity.class);
        // The chosen password reaches the confirm screen as the newPassword extra.
        assertEquals("258369", confirm.getIntent().getStringExtra("newPassword"));

        typePassword(confirm, "258369");
        confirm.findViewById(R.id.button_wallet_set_password_next).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(WalletSetSixPasswordSuccessActivity.class.getName(),
                shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        // The default false makes this fail unless the flag was written true.
        assertTrue(confirm.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("isSettingPassword", false));

        // the home now shows the balance, with no question
        WalletIndexActivity home = Robolectric.buildActivity(WalletIndexActivity.class, homeIntent()).setup().get();
        // A home built after the flag is set shows no question and loads the balance.
        waitFor(() -> text(home, R.id.text_view_balance).length() > 0);
        assertEquals("88.60", text(home, R.id.text_view_balance));
        assertEquals("13800138000", text(home, R.id.text_view_waleet_index_username));
    }

    @Test
    public void aConfirmationThatDiffersSetsNothing() throws Exception {
        Robolectric.buildActivity(WalletIndexActivity.class, homeIntent()).setup();
        idle();
        WalletConfirmSixPasswordActivity confirm = Robolectric.buildActivity(WalletConfirmSixPasswordActivity.class,
                new Intent().putExtra("newPassword", "258369")).setup().get();
        typePassword(confirm, "25836");
        confirm.findViewById(R.id.button_wallet_set_password_next).performClick();
        // Five digits are too few: the screen asks for six and stays open.
        assertEquals("请再次输入6位支付密码", lastToast());
        typePassword(confirm, "7");
        // With the five digits kept, the sixth makes the entry end in 7 where the extra ends in 9,
        // so the two differ.
        confirm.findViewById(R.id.button_wallet_set_password_next).performClick();
        assertEquals("两次输入不一致，请重新输入", lastToast());
        assertTrue(confirm.isFinishing());
        idle();
        // After idling, no setPayPassword request has reached the backend.
        assertEquals(0, requestsWith("method=setPayPassword"));
    }

    @Test
    public void aForgottenPayPasswordIsSetAgainAfterTheLoginPassword() throws Exception {
        // openAppWallet logs in a user whose pay password is already set.
        WalletMainActivity main = openAppWallet();
        assertEquals("12.30", text(main, R.id.wallet_main_userbalance));
        main.findViewById(R.id.wallet_edit_view).performClick();
        WalletSettingActivity setting = next(main, WalletSettingActivity.class);
        // The forgotten-password entry starts the same SMS check as a first visit.
        setting.findViewById(R.id.relative_layout_to_forget_pay_password).performClick();
        WalletVerifyActivity verify = next(setting, WalletVerifyActivity.class);
        assertEquals("13900000007", text(verify, R.id.text_view_wallet_verify_phonenumber));
        verify.findViewById(R.id.text_view_wallet_verify_get_verify_number).performClick();
        waitFor(() -> "验证码已发送".equals(lastToast()));
        ((EditText) verify.findViewById(R.id.edit_text_wallet_verify_number)).setText("135790");
        verify.findViewById(R.id.button_wallet_verify_next).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // After the SMS check, this flow asks for the login password before a new pay password.
        WalletVerifyLoginPasswordActivity login = next(verify, WalletVerifyLoginPasswordActivity.class);

        // a wrong login password is refused, the right one leads to the new pay password
        EditText password = login.findViewById(R.id.edit_view_verify_login_password);
        password.setText("111111");
        login.findViewById(R.id.btn_verify_login_password).performClick();
        // Waits for a dialog with a tips view, since none may exist until the reply arrives.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_tips) != null);
        assertEquals("登录密码错误，请重新尝试", text(ShadowDialog.getLatestDialog(), R.id.text_view_dialog_tips));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_single).performClick();
        password.setText("654321");
        login.findViewById(R.id.btn_verify_login_password).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_tips) != null
                && text(ShadowDialog.getLatestDialog(), R.id.text_view_dialog_tips).equals("验证成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_single).performClick();
        // next() is called only after the success dialog's button has been clicked.
        WalletSetSixPasswordActivity set = next(login, WalletSetSixPasswordActivity.class);

        // the digits typed are shown masked
        typePassword(set, "1");
        TextView first = set.findViewById(R.id.text_view_wallet_set_six_password_one);
        assertEquals("1", first.getText().toString());
        // The view keeps the digit as its text, while the mask comes from its transformation
        // method, so getText still returns the digit.
        assertTrue(first.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /**
     * An overload of text for a dialog's views, used with ShadowDialog.getLatestDialog().
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}

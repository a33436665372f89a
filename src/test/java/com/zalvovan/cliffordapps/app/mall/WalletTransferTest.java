/*
 * Tests the wallet transfer to a phone number under Robolectric. transfer() enters the payee on
 * the number screen, follows to the info screen and checks the payee name the backend returns. It
 * then types the amount, confirms, and enters the pay password on the keyboard dialog. One test
 * follows a good transfer to the finished screen and checks its extras. The other checks that a
 * wrong password and an amount over the balance each end in a toast and start no screen, yet each
 * still sends one transfer request.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletTranferFinshedActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletTranferInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletTransferNumberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The wallet's transfer to another enterprise employee (WalletMainActivity starts it with no extras). */
public class WalletTransferTest extends MallTestBase {

    /**
     * Indexed by digit value: KEYS[c - '0'] maps '0' to '9' to the keyboard's button ids, so the
     * order must stay zero through nine. A non-digit password character gives an index out of
     * range.
     */
    private static final int[] KEYS = {R.id.btn_password_keybord_zero, R.id.btn_password_keybord_one, R.id.btn_password_keybord_two,
            R.id.btn_password_keybord_three, R.id.btn_password_keybord_four, R.id.btn_password_keybord_five,
            R.id.btn_password_keybord_six, R.id.btn_password_keybord_serven, R.id.btn_password_keybord_eight,
            R.id.btn_password_keybord_nine};

    /** From the number screen to the amount screen of 13900001111, then the amount and the pay password typed. */
    private WalletTranferInfoActivity transfer(String sum, String password) throws Exception {
        WalletTransferNumberActivity number = start(WalletTransferNumberActivity.class, new Intent());
        ((EditText) number.findViewById(R.id.wallet_transfer_account_phone)).setText("13900001111");
        number.findViewById(R.id.wallet_transfer_account_nextbtn).performClick();
        // The number screen starts the info screen only after an asynchronous step, so the code
        // waits for the started intent before following it.
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        WalletTranferInfoActivity info = next(number, WalletTranferInfoActivity.class);
        assertEquals("王五", ((TextView) info.findViewById(R.id.wallet_transfer_info_name)).getText().toString());
        ((EditText) info.findViewById(R.id.wallet_transfer_info_sum)).setText(sum);
        info.findViewById(R.id.wallet_transfer_info_surebtn).performClick();
        // The keyboard is taken as the latest dialog right after the confirm click, which assumes
        // the click shows it at once.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (char c : password.toCharArray()) {
            keyboard.findViewById(KEYS[c - '0']).performClick();
        }
        return info;
    }

    @Test
    public void transfersToAnEmployee() throws Exception {
        WalletTranferInfoActivity info = transfer("12.5", "123456");
        // peek leaves the intent recorded, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent done = shadowOf(info).getNextStartedActivity();
        assertEquals(WalletTranferFinshedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("13900001111", done.getStringExtra("phone"));
        assertEquals("王五", done.getStringExtra("name"));
        assertEquals("12.5", done.getStringExtra("sum"));
    }

    @Test
    public void aWrongPayPasswordOrAnAmountOverTheBalanceTransfersNothing() throws Exception {
        // This is a baseline, because the backend lives for the whole class and the other test may
        // already have sent transfer requests.
        long sent = server.requests().stream().filter(r -> r.contains("/walletRoll/walletRoll.spring")).count();
        WalletTranferInfoActivity wrong = transfer("12.5", "000000");
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).peekNextStartedActivity());

        // 500 is over the balance, while 12.5 above is within it.
        WalletTranferInfoActivity over = transfer("500", "123456");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(over).peekNextStartedActivity());
        // sent + 2 shows that both refusals came back from the server after one request each; the
        // app did not stop them before sending.
        assertEquals(sent + 2, server.requests().stream().filter(r -> r.contains("/walletRoll/walletRoll.spring")).count());
    }
}

package com.zalvovan.cliffordapps.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletTranferFinshedActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletTranferInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletTransferNumberActivity;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;
import com.zalvovan.cliffordapps.wallet.activity.WalletIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A wallet transfer: the payee's phone number is looked up, the amount paid with the pay password,
 * and the payer's wallet then shows the smaller balance.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTransferTest extends StandInJobTest {

    private static void typeOnDialog(Dialog d, String digits) {
        int[] ids = {R.id.btn_password_keybord_zero, R.id.btn_password_keybord_one, R.id.btn_password_keybord_two,
                R.id.btn_password_keybord_three, R.id.btn_password_keybord_four, R.id.btn_password_keybord_five,
                R.id.btn_password_keybord_six, R.id.btn_password_keybord_serven, R.id.btn_password_keybord_eight,
                R.id.btn_password_keybord_nine};
        for (char c : digits.toCharArray()) {
            d.findViewById(ids[c - '0']).performClick();
        }
    }

    private WalletTranferInfoActivity payee(String phone) throws Exception {
        WalletTransferNumberActivity number = Robolectric.buildActivity(WalletTransferNumberActivity.class).setup().get();
        ((EditText) number.findViewById(R.id.wallet_transfer_account_phone)).setText(phone);
        number.findViewById(R.id.wallet_transfer_account_nextbtn).performClick();
        waitFor(() -> shadowOf(number).peekNextStartedActivity() != null);
        return next(number, WalletTranferInfoActivity.class);
    }

    @Test
    public void aTransferPaidWithThePayPasswordLowersTheBalance() throws Exception {
        logIn("7", "13900000007", "654321");
        WalletTranferInfoActivity info = payee("13800138000");
        assertEquals("张明", ((TextView) info.findViewById(R.id.wallet_transfer_info_name)).getText().toString());

        ((EditText) info.findViewById(R.id.wallet_transfer_info_sum)).setText("5.2");
        info.findViewById(R.id.wallet_transfer_info_surebtn).performClick();
        typeOnDialog(ShadowDialog.getLatestDialog(), "147258");
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent done = shadowOf(info).getNextStartedActivity();
        assertEquals(WalletTranferFinshedActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("5.2", done.getStringExtra("sum"));
        assertEquals("张明", done.getStringExtra("name"));

        Intent home = new Intent().setClassName("com.zalvovan.cliffordapps.app", WalletIndexActivity.class.getName())
                .putStringArrayListExtra("appData", new ArrayList<>(Arrays.asList("WalletIndex", "13900000007", "654321")));
        WalletIndexActivity wallet = Robolectric.buildActivity(WalletIndexActivity.class, home).setup().get();
        TextView balance = wallet.findViewById(com.zalvovan.cliffordapps.apps.R.id.text_view_balance);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("7.10", balance.getText().toString());
    }

    @Test
    public void numbersAmountsAndPasswordsThatCannotBePaidAreRefused() throws Exception {
        logIn("7", "13900000007", "654321");
        WalletTransferNumberActivity number = Robolectric.buildActivity(WalletTransferNumberActivity.class).setup().get();
        EditText phone = number.findViewById(R.id.wallet_transfer_account_phone);
        for (String[] c : new String[][]{{"23800138000", "手机号码格式错误"}, {"13900000007", "不能是自己的号码"}}) {
            phone.setText(c[0]);
            number.findViewById(R.id.wallet_transfer_account_nextbtn).performClick();
            assertEquals(c[1], lastToast());
        }
        phone.setText("13700137000");
        number.findViewById(R.id.wallet_transfer_account_nextbtn).performClick();
        waitFor(() -> "该用户未开通钱包".equals(lastToast()));
        assertEquals("该用户未开通钱包", lastToast());
        assertNull(shadowOf(number).getNextStartedActivity());

        WalletTranferInfoActivity info = payee("13800138000");
        EditText sum = info.findViewById(R.id.wallet_transfer_info_sum);
        sum.setText("1.234");
        info.findViewById(R.id.wallet_transfer_info_surebtn).performClick();
        assertEquals("金额格式错误", lastToast());
        sum.setText("12.31"); // more than the balance 12.30
        info.findViewById(R.id.wallet_transfer_info_surebtn).performClick();
        typeOnDialog(ShadowDialog.getLatestDialog(), "147258");
        waitFor(() -> "余额不足".equals(lastToast()));
        assertEquals("余额不足", lastToast());
        sum.setText("1");
        info.findViewById(R.id.wallet_transfer_info_surebtn).performClick();
        typeOnDialog(ShadowDialog.getLatestDialog(), "111111");
        waitFor(() -> "支付密码错误".equals(lastToast()));
        assertEquals("支付密码错误", lastToast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}

/*
 * Checks shop fee payment. payment() walks from the menu through the shop list to the bill and
 * then the payment screen, checking the contract number handed on and the bill's amounts. The
 * tests then pay part of the fee and see the failure toast, check that over-large or malformed
 * amounts are refused without any fee request, and add a shop by contract number before viewing
 * the paid records. Every path starts from the same bound shop in the server's data.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopPayFeeBillActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopPayFeeMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopPayFeePaymentActivity;

import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopAddActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopAuthenticationActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee.ShopPayFeeRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 商铺缴费: my shop → its bill → part of the unpaid fee paid: the order is made and left unpaid; more than owed is refused; a shop added by its contract; the paid records. */
public class ShopPayFeeTest extends LifeTestBase {

    private ShopPayFeePaymentActivity payment() throws Exception {
        ShopPayFeeMainActivity main = fromMenu("shopPayFee", ShopPayFeeMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, "李四便利店"));
        clickRow(main, "李四便利店");
        // The bill screen is started with the shop's contract number; peeking leaves the intent
        // for next().
        assertEquals("HT2026001", shadowOf(main).peekNextStartedActivity().getStringExtra("contractNo"));

        ShopPayFeeBillActivity bill = next(main, ShopPayFeeBillActivity.class);
        // Waits on the unpaid amount, the figure that the payment screen later uses as its limit.
        assertTrue(texts(bill).toString(), showsSoon(bill, "1400.00元"));
        assertTrue(texts(bill).toString(), texts(bill).containsAll(Arrays.asList("租金", "管理费", "3400.00元", "2000.00元", "200.00元")));
        bill.findViewById(R.id.btnShopPayFeeBillGoPay).performClick();
        return next(bill, ShopPayFeePaymentActivity.class);
    }

    @Test
    public void partOfTheFeeMakesAnUnpaidOrder() throws Exception {
        ShopPayFeePaymentActivity pay = payment();
        ((EditText) pay.findViewById(R.id.etShopPayFeePayMoney)).setText("500.50");
        // 500.50 is below the 1400.00 limit, so the order request goes out; the failure toast
        // follows and the screen stays open.
        pay.findViewById(R.id.btnShopPayFeePaymentPay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void amountsOverTheFeeOrMalformedAreRefused() throws Exception {
        ShopPayFeePaymentActivity pay = payment();
        // Counts the fee requests already made, so the final check proves that neither refused
        // amount sent one.
        long orders = server.requests().stream().filter(r -> r.contains("getShopContractFee")).count();
        EditText money = pay.findViewById(R.id.etShopPayFeePayMoney);
        // One cent over the limit is refused with a toast naming the limit.
        money.setText("1400.01");
        pay.findViewById(R.id.btnShopPayFeePaymentPay).performClick();
        assertEquals("支付金额不能大于1400.00元", ShadowToast.getTextOfLatestToast());
        // Three decimal places are refused as malformed, even though the value is under the limit.
        money.setText("12.345");
        pay.findViewById(R.id.btnShopPayFeePaymentPay).performClick();
        assertEquals("支付金额输入有误!", ShadowToast.getTextOfLatestToast());
        // Runs pending work before the count is compared, so a late request would still be seen.
        idle();
        assertEquals(orders, server.requests().stream().filter(r -> r.contains("getShopContractFee")).count());
    }

    @Test
    public void shopAddedByItsContractIsListedAndPaidOrdersAreRecorded() throws Exception {
        ShopPayFeeMainActivity main = fromMenu("shopPayFee", ShopPayFeeMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, "李四便利店"));
        main.findViewById(R.id.llHeaderRight).performClick();
        ShopAddActivity add = next(main, ShopAddActivity.class);
        ((EditText) add.findViewById(R.id.rtContractNo)).setText("HT2026009");
        add.findViewById(R.id.btnShopAdd).performClick();
        // An unknown contract gives a toast and opens no screen.
        waitFor(() -> "未查询到该合同".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未查询到该合同", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.rtContractNo)).setText("HT2026002");
        add.findViewById(R.id.btnShopAdd).performClick();
        // A known contract opens the verification screen, which shows the shop and its stall.
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        ShopAuthenticationActivity verify = next(add, ShopAuthenticationActivity.class);
        assertTrue(texts(verify).toString(), texts(verify).containsAll(Arrays.asList("王五水果店", "S-1-12")));
        verify.findViewById(R.id.btnShopVerifyAdd).performClick();
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        // Binding shows a toast and returns to the shop list, which now holds both shops.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        ShopPayFeeMainActivity mine = next(verify, ShopPayFeeMainActivity.class);
        assertTrue(texts(mine).toString(), showsSoon(mine, "王五水果店"));
        assertTrue(texts(mine).contains("李四便利店"));

        clickRow(mine, "李四便利店");
        ShopPayFeeBillActivity bill = next(mine, ShopPayFeeBillActivity.class);
        assertTrue(texts(bill).toString(), showsSoon(bill, "1400.00元"));
        bill.findViewById(R.id.llHeaderRight).performClick();
        ShopPayFeeRecordActivity records = next(bill, ShopPayFeeRecordActivity.class);
        // The records screen is reached from the bill's header and lists a paid order by its time.
        assertTrue(texts(records).toString(), showsSoon(records, "2026-11-05 10:20:00"));
    }
}

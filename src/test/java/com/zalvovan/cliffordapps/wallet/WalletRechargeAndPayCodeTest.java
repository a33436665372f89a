/*
 * Drives the wallet screens under Robolectric, from the index screen and from the app's own
 * wallet: choosing a recharge product, showing its order, the pay-way popup and how the web
 * payment result is handled; refusing an off-sale product; the pay password followed by a QR pay
 * code that is decoded back with ZXing; and the bill and recharge screens of the app wallet.
 * homeIntent, openProducts and buy open the product list and tap a row, while rows, line and
 * viewText read adapters and views. Each step waits with the inherited waitFor, follows the
 * started intent with next, and checks what the app sent by counting requests with requestsWith.
 */
package com.zalvovan.cliffordapps.wallet;

import static com.zalvovan.cliffordapps.wallet.WalletPayPasswordTest.openAppWallet;
import static com.zalvovan.cliffordapps.wallet.WalletPayPasswordTest.text;
import static com.zalvovan.cliffordapps.wallet.WalletPayPasswordTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.bean.WalletAccountItem;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;
import com.zalvovan.cliffordapps.wallet.activity.WalletAccountActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletIndexActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletInputPayPasswordActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletPayWebViewActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletRechargeActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletRechargeConfirmActivity;
import com.zalvovan.cliffordapps.wallet.activity.WalletSecondPayCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wallet recharge (a product bought, its order made and left unpaid by the stand-in) and the pay
 * code shown after the pay password.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletRechargeAndPayCodeTest extends StandInJobTest {

    /**
     * The appData list carries, in this order, the screen name, the user code and the password.
     * The intent is addressed by package and class name, so WalletIndexActivity finds these extras
     * when Robolectric builds it.
     */
    private static Intent homeIntent(String userCode, String pw) {
        Bundle b = new Bundle();
        b.putStringArrayList("appData", new ArrayList<>(Arrays.asList("WalletIndex", userCode, pw)));
        b.putString("appPackage", "com.zalvovan.cliffordapps.app");
        return new Intent().setClassName("com.zalvovan.cliffordapps.app", WalletIndexActivity.class.getName()).putExtras(b);
    }

    /**
     * The product list fills only after its request returns, so the method waits for exactly three
     * rows. Callers then use row 1 as the product on sale and row 2 as the product off sale.
     */
    private WalletRechargeActivity openProducts() throws Exception {
        WalletIndexActivity home = Robolectric.buildActivity(WalletIndexActivity.class, homeIntent("13800138000", "123456")).setup().get();
        home.findViewById(R.id.linear_layout_wallet_index_to_recharge).performClick();
        WalletRechargeActivity products = next(home, WalletRechargeActivity.class);
        ListView list = products.findViewById(R.id.list_view_wallet_recharge);
        waitFor(() -> list.getAdapter().getCount() == 3);
        return products;
    }

    private static void buy(WalletRechargeActivity products, int row) {
        ListView list = products.findViewById(R.id.list_view_wallet_recharge);
        // getView(row, null, list) inflates a fresh row instead of taking a laid-out child, so the
        // tap reaches the buy listener the adapter sets while binding the row, whether or not the
        // row is on screen.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_wallet_recharge_item_buy).performClick();
    }

    @Test
    public void aRechargeOrderIsMadeAndAPaymentNotFinishedLeavesItUnpaid() throws Exception {
        WalletRechargeActivity products = openProducts();
        ListView list = products.findViewById(R.id.list_view_wallet_recharge);
        // Row 1 is read from the adapter items, not the views, so the title and price checks hold
        // before any row is drawn.
        assertEquals("充100元", ((com.zalvovan.cliffordapps.bean.WalletRechargeItem) list.getAdapter().getItem(1)).getTitle());
        assertEquals("￥100.00", ((com.zalvovan.cliffordapps.bean.WalletRechargeItem) list.getAdapter().getItem(1)).getPrice());

        buy(products, 1);
        // The order screen is started only after the buy request answers, so the test waits until
        // a start has been recorded.
        waitFor(() -> shadowOf(products).peekNextStartedActivity() != null);
        WalletRechargeConfirmActivity confirm = next(products, WalletRechargeConfirmActivity.class);
        // The product id of row 1 travels to the order screen as the string extra wrpId.
        assertEquals("2", confirm.getIntent().getStringExtra("wrpId"));
        // The order code is filled in asynchronously, so the test waits for non-empty text before
        // comparing the code, price and title.
        waitFor(() -> text(confirm, R.id.text_view_order_code).length() > 0);
        assertEquals("WR20261200001", text(confirm, R.id.text_view_order_code));
        assertEquals("￥100.00", text(confirm, R.id.text_view_wallet_order_price));
        assertEquals("充100元", text(confirm, R.id.tv_walleet_recharge_information));

        // the user confirms, keeps the first pay way (alipay) and pays: the web payment page opens
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The pay-way chooser is a PopupWindow, so it is taken from the application shadow's
        // latest popup rather than from a dialog.
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("100.00元", viewText(ways.getContentView().findViewById(R.id.text_view_pay_way_price)));
        ways.getContentView().findViewById(R.id.btn_pay_way).performClick();
        // The app asks checkCanPay exactly once before it opens the payment page; idle() then runs
        // the work that was posted after that answer.
        waitFor(() -> requestsWith("method=checkCanPay") == 1);
        idle();
        ShadowActivity.IntentForResult page = shadowOf(confirm).getNextStartedActivityForResult();
        // Robolectric keeps every activity started for a result in a queue, so earlier entries are
        // skipped until the web payment page turns up; if none does, page ends as null and the
        // next assertion fails.
        while (page != null && !page.intent.getComponent().getClassName().equals(WalletPayWebViewActivity.class.getName())) {
            page = shadowOf(confirm).getNextStartedActivityForResult(); // earlier starts, kept by the shared record
        }
        assertTrue(page != null);
        assertEquals(WalletPayWebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        // The URL is also the assertion message, so a failure prints the whole URL; only its tail,
        // with alipay and the order and payment ids, is compared.
        assertTrue(page.intent.getStringExtra("payUrl"),
                page.intent.getStringExtra("payUrl").endsWith("method=onlinePay&pay_type=alipay&wroId=1&payId=1"));

        // the page gives no result the app knows (the stand-in has no payment): the order is asked for
        // and, being unpaid, no success screen follows
        shadowOf(confirm).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("payResult", -3));
        // Exactly one rechargeOrderHasPay query names this order code; the count is checked again
        // after idle() so that a second query would show up.
        waitFor(() -> requestsWith("method=rechargeOrderHasPay&orderCode=WR20261200001") == 1);
        idle();
        assertEquals(1, requestsWith("method=rechargeOrderHasPay&orderCode=WR20261200001"));
        // Every started intent is drained, so no success screen can be hidden further down the
        // queue.
        for (Intent i; (i = shadowOf(confirm).getNextStartedActivity()) != null; ) {
            assertTrue(i.toString(), !i.getComponent().getClassName().endsWith("WalletRechargeSuccessActivity"));
        }
        assertTrue(!confirm.isFinishing());

        // the page reports a failed payment: the user is told so
        shadowOf(confirm).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra("payResult", -1));
        assertEquals("支付失败，请重新尝试", viewText(ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_tips)));
    }

    @Test
    public void aProductOffSaleIsNotSold() throws Exception {
        WalletRechargeActivity products = openProducts();
        // Row 2 is the product marked off sale: its buy tap shows a toast and nothing else.
        buy(products, 2);
        waitFor(() -> "该充值产品已下架".equals(lastToast()));
        assertEquals("该充值产品已下架", lastToast());
        assertNull(shadowOf(products).getNextStartedActivity());
        // No order request is counted, so the check is made before anything reaches the server.
        assertEquals(0, requestsWith("method=getRechargeOrderByWrpId"));
        ListView list = products.findViewById(R.id.list_view_wallet_recharge);
        // The position and id are both 2. Tapping the row itself, rather than its button, also
        // starts nothing.
        list.performItemClick(list.getChildAt(2), 2, 2); // a row tap skips no check: it does nothing
        assertNull(shadowOf(products).getNextStartedActivity());
    }

    @Test
    public void thePayCodeShowsAfterThePayPassword() throws Exception {
        // The user is logged in first and then opens the index screen with the same account. The
        // balance is waited for because it arrives in a later response.
        logIn("7", "13900000007", "654321");
        WalletIndexActivity home = Robolectric.buildActivity(WalletIndexActivity.class, homeIntent("13900000007", "654321")).setup().get();
        waitFor(() -> text(home, R.id.text_view_balance).length() > 0);
        assertEquals("12.30", text(home, R.id.text_view_balance));

        home.findViewById(R.id.linear_layout_wallet_index_to_pay).performClick();
        WalletInputPayPasswordActivity input = next(home, WalletInputPayPasswordActivity.class);
        // A wrong pay password shows the tip dialog and starts no screen. The dialog's single
        // button closes it before the second try.
        typePassword(input, "111111");
        input.findViewById(R.id.button_wallet_set_password_next).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_tips) != null);
        assertEquals("输入支付密码错误，请重新输入", viewText(ShadowDialog.getLatestDialog().findViewById(R.id.text_view_dialog_tips)));
        assertNull(shadowOf(input).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_single).performClick();

        // The right password for this user starts the pay code screen.
        typePassword(input, "147258");
        input.findViewById(R.id.button_wallet_set_password_next).performClick();
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        WalletSecondPayCodeActivity code = next(input, WalletSecondPayCodeActivity.class);
        ImageView qr = code.findViewById(R.id.image_view_pay_qrcode);
        // The QR image is set only after its content is loaded, so the test waits until the
        // ImageView holds a BitmapDrawable.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // The ARGB pixels are copied row by row (stride = width) into one array of width × height,
        // which RGBLuminanceSource takes as a grey source. HybridBinarizer and QRCodeReader then
        // recover the encoded text.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String decoded = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals("2860139000000071", decoded);
        code.finish();
    }

    @Test
    public void theAppWalletShowsItsActionsItsBillAndItsRechargeProducts() throws Exception {
        // openAppWallet, shared with WalletPayPasswordTest, opens the app's own wallet screen for
        // the user with the 12.30 balance.
        WalletMainActivity main = openAppWallet();
        assertEquals("12.30", text(main, R.id.wallet_main_userbalance));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("充值", "付款")));
        // A width above 0 shows that the recharge entry was laid out and is not gone.
        assertTrue(main.findViewById(R.id.wallet_main_recharge).getWidth() > 0);

        // the bill: the balance and the income lines, newest first, then the expenditure
        main.findViewById(R.id.ibHeaderRight).performClick();
        // The header's right button opens the bill. Its list shows income by default, newest
        // first.
        WalletAccountActivity bill = next(main, WalletAccountActivity.class);
        ListView lines = bill.findViewById(R.id.auto_bottom_load_list_view_wallet_account);
        // The balance and the lines come from separate responses, so the test waits for both
        // before asserting.
        waitFor(() -> rows(lines).size() == 2 && text(bill, R.id.text_view_account_account_balance).equals("12.30"));
        assertEquals("12.30", text(bill, R.id.text_view_account_account_balance));
        assertEquals("收到转账 20.00", line(rows(lines).get(0)));
        assertEquals("充值 100.00", line(rows(lines).get(1)));
        // The expenditure tab reloads the same ListView, which drops from two rows to one.
        bill.findViewById(R.id.relative_layout_account_expenditure).performClick();
        waitFor(() -> rows(lines).size() == 1);
        assertEquals("消费 31.40", line(rows(lines).get(0)));

        // 充值: the products and an order, to the app's own xUtils calls, which send no login
        main.findViewById(R.id.wallet_main_recharge).performClick();
        // This is the app package's own recharge screen. It uses the same layout ids as the wallet
        // module's screen, so the same row and button ids work here.
        com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletRechargeActivity products =
                next(main, com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletRechargeActivity.class);
        ListView list = products.findViewById(R.id.list_view_wallet_recharge);
        waitFor(() -> rows(list).size() == 3);
        // Row 0 is the 50.00 product; its order gets the same order code as in the first test.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_wallet_recharge_item_buy).performClick();
        waitFor(() -> shadowOf(products).peekNextStartedActivity() != null);
        com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletRechargeConfirmActivity confirm =
                next(products, com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletRechargeConfirmActivity.class);
        waitFor(() -> text(confirm, R.id.text_view_order_code).length() > 0);
        assertEquals("WR20261200001", text(confirm, R.id.text_view_order_code));
        assertEquals("￥50.00", text(confirm, R.id.text_view_wallet_order_price));
    }

    /**
     * A list with header or footer views wraps its adapter in a HeaderViewListAdapter whose count
     * includes those views, so the inner adapter is read instead. A missing adapter gives an empty
     * list.
     */
    private static List<Object> rows(ListView l) {
        android.widget.ListAdapter a = l.getAdapter() instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() : l.getAdapter();
        List<Object> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(a.getItem(i));
        }
        return out;
    }

    /**
     * Each row must be a WalletAccountItem; the line is its title, one space, then its price, for
     * example a 100.00 recharge line.
     */
    private static String line(Object row) {
        return ((WalletAccountItem) row).getTitle() + " " + ((WalletAccountItem) row).getPrice();
    }

    /**
     * The view must be a TextView; its text is returned as a plain String.
     */
    private static String viewText(android.view.View v) {
        return ((android.widget.TextView) v).getText().toString();
    }
}

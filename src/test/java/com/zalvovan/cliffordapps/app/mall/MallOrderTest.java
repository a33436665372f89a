/*
 * Places an order from the cart for mall 1 and follows it afterwards. The confirm screen shows the
 * default address, the selected goods line, a delivery slot and the total; a voucher picked on the
 * voucher screen lowers that total, and saving opens the payment dialog. Closing the dialog leaves
 * the order unpaid and starts its detail, which the test opens to check amounts, pay mode and
 * goods. My orders then lists the order, and the cart has lost its line. A second test confirms
 * receipt of a paid order from the 待收货 tab and then finds it under 待评价.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallMyOrderActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderDetailAcitvity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEnsureActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallShoppingCartActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallVoucherActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallVoucherRemarkActivity;
import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Confirm an order of the cart's selected lines (default address, delivery time), reach payment, leave it
 * unpaid: the order exists, its detail and my orders list show it as 待付款, the cart no longer holds it.
 */
public class MallOrderTest extends MallTestBase {

    @Test
    public void confirmsTheOrderReachesPaymentAndTheUnpaidOrderIsListed() throws Exception {
        // as the cart's footer starts it
        MallOrderEnsureActivity ensure = start(MallOrderEnsureActivity.class, new Intent().putExtra("mallid", "1"));
        TextView total = ensure.findViewById(R.id.item_mall_order_total);
        // The total, the address and the delivery slot load separately, so all three are awaited
        // before anything is read.
        waitFor(() -> total.getText().length() > 0 && texts(ensure).contains("张三")
                && ((TextView) ensure.findViewById(R.id.mall_order_ensure_schedule)).getText().length() > 0);
        List<String> shown = texts(ensure);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("邻里生鲜超市", "张三", "阳光花园3号楼2单元501")));
        // the goods: only the line selected in the cart (2 apples), not the eggs
        android.widget.ListView goods = ensure.findViewById(R.id.mall_order_goods_listview);
        // One line only: the eggs, not selected in the cart, are left out.
        assertEquals(1, goods.getAdapter().getCount());
        // its row shows whole, with no add buttons (they do nothing here)
        android.view.View line = goods.getChildAt(0);
        // The heights form the failure message; a row clipped by the list would end below the
        // list's height.
        assertTrue(goods.getHeight() + " " + line.getHeight(), line.getHeight() > 0 && line.getBottom() <= goods.getHeight());
        // The row's texts in view order: limit, name, price, original price and quantity.
        assertEquals(java.util.Arrays.asList("限购100件", "山东红富士苹果 5斤装", "¥29.9", "¥39.9", "X2"), texts(line));
        assertEquals("¥64.8", total.getText().toString()); // 2 x 29.9 + 5 delivery
        // a delivery order: no diners or mobile rows; the first slot not before now (30-minute steps)
        assertTrue(!ensure.findViewById(R.id.mall_order_ensure_dinersCount_counterView).isShown()
                && !ensure.findViewById(R.id.mall_order_ensure_receiveMobile).isShown());
        // The slot reads 今天 or 明天 followed by HH:mm.
        String slot = ((TextView) ensure.findViewById(R.id.mall_order_ensure_schedule)).getText().toString();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // && binds tighter than ||, so only a 今天 slot must end in 0 and not lie before now;
        // zero-padded HH:mm compares correctly as a string, e.g. 今天14:30 at 14:12 passes because
        // "14:30" >= "14:12".
        assertTrue(slot, slot.startsWith("明天") || slot.startsWith("今天") && slot.endsWith("0")
                && slot.substring(2).compareTo(String.format("%02d:%02d", now.get(java.util.Calendar.HOUR_OF_DAY), now.get(java.util.Calendar.MINUTE))) >= 0);

        // the mall's vouchers: the 5 yuan one is usable (goods 59.8 over 30), the 20 yuan one not (over 200); its rules shown
        TextView vouchers = ensure.findViewById(R.id.mall_order_ensure_vouchers);
        assertEquals("1张可用", vouchers.getText().toString());
        vouchers.performClick();
        // peek leaves the request queued so next can still take the voucher screen from it, and
        // the intent is kept so the result can be routed back.
        Intent toPick = shadowOf(ensure).peekNextStartedActivityForResult().intent;
        MallVoucherActivity pick = next(ensure, MallVoucherActivity.class);
        pick.findViewById(R.id.llHeaderRight).performClick();
        MallVoucherRemarkActivity rules = next(pick, MallVoucherRemarkActivity.class);
        waitFor(() -> texts(rules).toString().contains("每单限用一张"));
        assertTrue(texts(rules).toString(), texts(rules).toString().contains("每单限用一张"));
        android.widget.ListView offered = pick.findViewById(R.id.mall_voucher_listView);
        // getView builds a fresh row bound to the first offered voucher, and clicking its layout
        // selects it.
        offered.getAdapter().getView(0, null, offered).findViewById(R.id.item_mall_voucher_layout).performClick();
        pick.findViewById(R.id.mall_voucher_use).performClick();
        // Robolectric does not pass results between these activities, so the picker's code and
        // intent are handed to the confirm screen by hand.
        shadowOf(ensure).receiveResult(toPick, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // 64.8 minus the 5-yuan voucher gives 59.8.
        assertEquals("¥59.8", total.getText().toString());

        Thread.sleep(500); // the screen drops a second tap within 500 ms
        ensure.findViewById(R.id.mall_order_ensure_saveorder).performClick();
        // The wait needs the pay dialog itself to be showing, not just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomToPayTypesDialog && ShadowDialog.getLatestDialog().isShowing());
        CustomToPayTypesDialog pay = (CustomToPayTypesDialog) ShadowDialog.getLatestDialog();
        List<String> payTexts = texts(pay.getWindow().getDecorView());
        assertTrue(payTexts.toString(), payTexts.contains("支付宝") && payTexts.contains("59.8元"));
        // Exactly one save request was sent and the pay types were fetched once.
        assertEquals(1, count("appToSaveOrder"));
        assertTrue(server.requests().toString(), count("appGetPayTypeList") == 1);

        // the user leaves payment: the order stays unpaid and its detail opens
        pay.ivClose.performClick();
        // Closing payment starts the order detail and finishes the confirm screen; the intent
        // carries the new order's code.
        Intent detailIntent = shadowOf(ensure).getNextStartedActivity();
        assertNotNull(detailIntent);
        assertEquals(MallOrderDetailAcitvity.class.getName(), detailIntent.getComponent().getClassName());
        String orderCode = detailIntent.getStringExtra("orderCode");
        // Order codes begin with SC, as the fixed orders in the other tests do.
        assertTrue(orderCode, orderCode.startsWith("SC"));
        assertTrue(ensure.isFinishing());

        // The recorded intent is started as it is, so the detail gets exactly the extras the
        // confirm screen set.
        MallOrderDetailAcitvity detail = start(MallOrderDetailAcitvity.class, detailIntent);
        TextView state = detail.findViewById(R.id.mall_order_detail_pay_state);
        waitFor(() -> "待付款".equals(state.getText().toString()));
        assertEquals("待付款", state.getText().toString());
        // The code may be part of a longer text, so the joined texts are searched as well.
        assertTrue(texts(detail).contains(orderCode) || texts(detail).toString().contains(orderCode));
        // what is to be paid, when it comes, how, and the goods bought
        assertEquals("¥59.8", ((TextView) detail.findViewById(R.id.item_mall_order_total)).getText().toString());
        // 合计: goods and delivery before the voucher (59.8 + 5)
        assertEquals("¥64.8", ((TextView) detail.findViewById(R.id.item_mall_order_cartAmt)).getText().toString());
        // The pay mode shows the online method and the unpaid status in one string.
        assertEquals("线上支付未支付", ((TextView) detail.findViewById(R.id.mall_order_detail_payMode)).getText().toString());
        // The stored slot carries seconds, which are always :00 here.
        assertTrue(((TextView) detail.findViewById(R.id.mall_order_detail_schedule)).getText().toString().endsWith(":00"));
        android.widget.ListView bought = detail.findViewById(R.id.mall_order_detail_goods_listview);
        // Row 0 of the bought list is the apples: quantity 2 at 29.9.
        assertEquals("X2", ((TextView) bought.getChildAt(0).findViewById(R.id.item_mall_goods_num)).getText().toString());
        assertEquals("¥29.9", ((TextView) bought.getChildAt(0).findViewById(R.id.item_mall_goods_saleprice)).getText().toString());

        // my orders (MyHomeActivity starts it with no extras): the "all" tab lists it
        MallMyOrderActivity orders = start(MallMyOrderActivity.class, new Intent());
        waitFor(() -> texts(orders).contains("待付款") && texts(orders).contains("邻里生鲜超市"));
        List<String> listed = texts(orders);
        // The list shows the total with two decimals and the ￥ sign, unlike the detail's ¥59.8.
        assertTrue(listed.toString(), listed.contains("邻里生鲜超市") && listed.contains("合计: ￥59.80") && listed.contains("￥29.9"));

        // the ordered apples left the cart; the unselected eggs stay
        MallShoppingCartActivity cart = start(MallShoppingCartActivity.class, new Intent());
        // The eggs showing means the cart has loaded, so the absence of the apples is meaningful.
        waitFor(() -> texts(cart).contains("农家土鸡蛋 30枚"));
        assertTrue(texts(cart).toString(), !texts(cart).contains("山东红富士苹果 5斤装"));
    }

    /** A paid order on its way (tab 待收货): its detail, then 确认收货 in the list; it waits for its rating, open to after-sales. */
    @Test
    public void confirmsReceiptOfADeliveredOrder() throws Exception {
        // SC202612011002 is a paid order on its way; its detail shows wallet payment and the full
        // stored slot.
        MallOrderDetailAcitvity detail = start(MallOrderDetailAcitvity.class, new Intent().putExtra("orderCode", "SC202612011002"));
        waitFor(() -> texts(detail).contains("待收货"));
        assertEquals("¥37.5", ((TextView) detail.findViewById(R.id.item_mall_order_total)).getText().toString());
        assertEquals("钱包支付", ((TextView) detail.findViewById(R.id.mall_order_detail_payMode)).getText().toString());
        assertEquals("2026-12-01 10:30:00", ((TextView) detail.findViewById(R.id.mall_order_detail_schedule)).getText().toString());

        MallMyOrderActivity orders = start(MallMyOrderActivity.class, new Intent());
        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tlMyOrder)).getTabAt(2).select();
        // Tab 2 lists orders waiting for receipt, and their rows offer 确认收货.
        waitFor(() -> texts(orders).contains("确认收货"));
        tap(orders.getWindow().getDecorView(), "确认收货");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The wait needs both the request and the button's removal, so the list has refreshed.
        waitFor(() -> count("appOrderConfirmReceipt") == 1 && !texts(orders).contains("确认收货"));
        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tlMyOrder)).getTabAt(3).select();
        // After receipt, the order moves to tab 3, where 评价 and 申请售后 are both offered.
        waitFor(() -> texts(orders).contains("农家土鸡蛋 30枚"));
        List<String> shown = texts(orders);
        assertTrue(shown.toString(), shown.contains("农家土鸡蛋 30枚") && shown.contains("评价") && shown.contains("申请售后"));
    }
}

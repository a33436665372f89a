/*
 * Tests the cart and order flow. The cart tests follow the 合计 line to see which items are ticked,
 * then press 去结算 and read the intent sent to the order confirm page. Two helpers repeat their
 * checks on the separate cart page and then on the mall tab's cart, so state kept by the first
 * must reach the second. The order tests build the confirm and detail intents by hand with the
 * extras the cart and order list pass. They submit an order, leave payment, list the unpaid order
 * and cancel it, then follow a shipped order to its logistics trace.
 */
package com.zalvovan.cliffordapps.jdmall;

import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAllOrdersActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallDeliveryInfoActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderSubActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallShoppingCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The cart, its total and delete, its checkout also without an address, the order confirmation and submit (unpaid), the order list, detail and cancel, the logistics trace. */
public class JDMallOrderTest extends JdTestBase {

    @Test
    public void theCartTotalsTheTickedItemsAndChecksThemOut() throws Exception {
        defaultAddress();
        // JDMallGoodsDetailActivity's cart button: no extras
        JDMallShoppingCartActivity cart = start(JDMallShoppingCartActivity.class, new Intent());
        // 39.90 × 2 + 49.90 × 1
        List<String> shown = waitForText(cart, "合计:¥129.70");
        assertTrue(shown.toString(), shown.contains("金龙鱼 东北大米 5kg") && shown.contains("维达 抽纸 3层120抽 24包"));

        // the tissue is unticked: only the rice is counted and ordered
        row(cart, "维达 抽纸 3层120抽 24包").findViewById(R.id.jd_shopping_cart_select).performClick();
        idle();
        assertTrue(texts(cart).toString(), texts(cart).contains("合计:¥79.80"));

        cart.findViewById(R.id.mall_shopping_cart_normal_toPay).performClick();
        idle();
        Intent order = startedBy(cart, JDMallOrderSubActivity.class);
        // Only the ticked rice, cart item 1, is passed on; the unticked tissue is left out of
        // itemIds.
        assertEquals("1", order.getStringExtra("itemIds"));
        assertEquals("1", order.getStringExtra("addrId"));
        assertEquals("0", order.getStringExtra("addrId4"));
    }

    @Test
    public void goodsDeletedFromTheCartAreNotCheckedOutAndAnUntickedOneStaysUnticked() throws Exception {
        defaultAddress();
        JDMallShoppingCartActivity cart = start(JDMallShoppingCartActivity.class, new Intent());
        waitForText(cart, "合计:¥129.70");
        // the tissue is unticked, then the rice deleted
        row(cart, "维达 抽纸 3层120抽 24包").findViewById(R.id.jd_shopping_cart_select).performClick();
        deleteTheRiceAndCheckOut(cart);
        // the mall tab's cart, with the cart seeded again: the tissue is remembered unticked
        serve(null);
        JDMallTabMainActivity tabs = start(JDMallTabMainActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        tap(tabs, "购物车");
        deleteTheRiceAndCheckOut(tabs);
    }

    /** 编辑, the rice ticked and removed, 完成: neither the deleted rice nor the unticked tissue is ordered. */
    private static void deleteTheRiceAndCheckOut(Activity cart) throws Exception {
        // The helper starts from 79.80, so the tissue must already be unticked on the page it is
        // given, or the wait is never met.
        waitForText(cart, "合计:¥79.80");
        tap(cart, "编辑");
        // In edit mode the select box marks items for removal, so ticking the rice lets the remove
        // button take it.
        row(cart, "金龙鱼 东北大米 5kg").findViewById(R.id.jd_shopping_cart_select).performClick();
        cart.findViewById(R.id.mall_shopping_cart_edit_all_remove).performClick();
        waitFor(() -> !texts(cart).contains("金龙鱼 东北大米 5kg"));
        tap(cart, "完成");
        // With the rice gone and the tissue unticked nothing is counted, and the total reads
        // 合计:¥0, with no decimals.
        assertTrue(texts(cart).toString(), texts(cart).contains("合计:¥0"));
        cart.findViewById(R.id.mall_shopping_cart_normal_toPay).performClick();
        // The empty selection is refused with this toast, and no order page is asked for.
        assertEquals("您还没有选择商品哦", lastToast());
    }

    @Test
    public void withoutAddressesTheFirstCheckoutTakesTheAreaPickedInTheMall() throws Exception {
        deleteTheOnlyAddress();
        // a product's page asks for the delivery area; its 购物车 opens the cart page, over it
        ActivityController<JDMallGoodsDetailActivity> detail = Robolectric.buildActivity(JDMallGoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JDMallGoodsDetailActivity.class).putExtra("skuId", "100001")).setup();
        // The deleted address leaves this picked area as the only delivery address the checkout
        // can use.
        pickTheAreaWhenAsked();
        detail.get().findViewById(R.id.btn_jd_mall_goods_detail_goShoppingCart).performClick();
        Intent toCart = startedBy(detail.get(), JDMallShoppingCartActivity.class);
        detail.pause().stop();
        ActivityController<JDMallShoppingCartActivity> cart = Robolectric.buildActivity(JDMallShoppingCartActivity.class, toCart).setup();
        checkOutOnce(cart.get());
        // the user leaves the cart page; later, the mall tab's cart
        cart.pause().stop().destroy();
        JDMallTabMainActivity tabs = start(JDMallTabMainActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        tap(tabs, "购物车");
        checkOutOnce(tabs);
    }

    /** The first 去结算 opens the order confirm with the picked area (外滩). */
    private static void checkOutOnce(Activity cart) throws Exception {
        waitForText(cart, "合计:¥129.70");
        cart.findViewById(R.id.mall_shopping_cart_normal_toPay).performClick();
        idle();
        // This addrId3 differs from the default address's 2799 in the other tests, which shows
        // that the order page got the picked area.
        assertEquals("2813", startedBy(cart, JDMallOrderSubActivity.class).getStringExtra("addrId3"));
    }

    @Test
    public void aSubmittedOrderIsUnpaidListedAndCancelled() throws Exception {
        // the cart's checkout: both seeded items, the default address
        Intent sub = new Intent().putExtra("itemIds", "1,2").putExtra("addrId", "1")
                .putExtra("addrId1", "1").putExtra("addrId2", "72").putExtra("addrId3", "2799").putExtra("addrId4", "0");
        JDMallOrderSubActivity confirm = start(JDMallOrderSubActivity.class, sub);
        List<String> shown = waitForText(confirm, "张三");
        // 129.70 of goods and 6.00 freight
        assertTrue(shown.toString(), shown.contains("共3件") && shown.contains("¥135.70"));
        // the goods show in a row; a tap on them lists them
        View goods = confirm.findViewById(R.id.jd_edit_order_goods);
        // A zero height would mean the goods row was never laid out, and the touch below would
        // miss it.
        assertTrue(goods.getWidth() + "x" + goods.getHeight(), goods.getHeight() > 0);
        touch(confirm, goods);
        idle();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(list).toString(), texts(list).contains("维达 抽纸 3层120抽 24包"));
        // The goods list is dismissed, so the latest dialog after submit can only be a newer one.
        ShadowDialog.getLatestDialog().dismiss();

        // submit: the order is made and the pay types are offered; the user leaves payment, so the
        // order stays unpaid and its detail is opened in place of this page
        confirm.findViewById(R.id.jd_edit_order_goods_ensure).performClick();
        // The pay types dialog appears only after the order is made. Requiring that type, and that
        // it is showing, skips any earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomToPayTypesDialog && ShadowDialog.getLatestDialog().isShowing());
        ((CustomToPayTypesDialog) ShadowDialog.getLatestDialog()).ivClose.performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent detailIntent = startedBy(confirm, JDMallOrderDetailActivity.class);
        assertTrue(confirm.isFinishing());
        String jdOrderCode = detailIntent.getStringExtra("jdOrderCode");
        // orderCode is jdOrderCode with JD in front, so both extras name the same order.
        assertEquals("JD" + jdOrderCode, detailIntent.getStringExtra("orderCode"));

        JDMallOrderDetailActivity detail = start(JDMallOrderDetailActivity.class, detailIntent);
        List<String> detailShown = waitForText(detail, "待付款");
        assertTrue(detailShown.toString(), detailShown.contains("金龙鱼 东北大米 5kg"));

        // the unpaid tab of My Center's order list shows it alone
        JDMallAllOrdersActivity orders = start(JDMallAllOrdersActivity.class, new Intent().putExtra("toType", "unpay"));
        // The unpaid tab's row summary, with its two spaces, must match the new order, and no
        // listed row may say 已付款.
        List<String> listed = waitForText(orders, "共3件商品  需付款¥135.70");
        assertFalse(listed.toString(), listed.stream().anyMatch(t -> t.contains("已付款")));

        // the user cancels it on its detail with the first reason
        detail.findViewById(R.id.jd_mall_detail_orders_tocancel).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choice_cancel_ensure).performClick();
        List<String> cancelled = waitForText(detail, "已取消");
        assertFalse(cancelled.toString(), cancelled.contains("待付款"));
    }

    @Test
    public void aShippedOrdersDetailOpensItsLogisticsTrace() throws Exception {
        // JDMallAllOrdersFragment: a row of the seeded order in delivery
        Intent open = new Intent().putExtra("orderCode", "JD202612010001").putExtra("jdOrderCode", "80001");
        JDMallOrderDetailActivity detail = start(JDMallOrderDetailActivity.class, open);
        List<String> shown = waitForText(detail, "2026-12-02 09:00:00"); // the last logistics entry's time
        assertTrue(shown.toString(), shown.contains("待收货") && shown.contains("福临门 大豆油 5L"));

        // The transfer row launches the trace page and passes the order's jdOrderCode, which the
        // trace page loads.
        detail.findViewById(R.id.rl_jd_order_transfer).performClick();
        Intent trace = startedBy(detail, JDMallDeliveryInfoActivity.class);
        assertEquals("80001", trace.getStringExtra("jdOrderCode"));
        JDMallDeliveryInfoActivity delivery = start(JDMallDeliveryInfoActivity.class, trace);
        List<String> entries = waitForText(delivery, "快递员正在派送");
        // The trace must hold both the earlier 您的订单已出库 entry and the delivery entry, each with its
        // time.
        assertTrue(entries.toString(), entries.contains("您的订单已出库") && entries.contains("2026-12-01 15:00:00"));
    }
}

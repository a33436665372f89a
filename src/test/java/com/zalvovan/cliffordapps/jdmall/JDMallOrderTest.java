package com.zalvovan.cliffordapps.jdmall;

import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;
import org.robolectric.shadows.ShadowDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAllOrdersActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallDeliveryInfoActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallOrderSubActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallShoppingCartActivity;

import org.junit.Test;

import java.util.List;

/** Jobs 4, 5, 7 and 8: the cart and its total, the order confirmation and submit (unpaid), the order list and detail, the logistics trace. */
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
        View row = find(cart.getWindow().getDecorView(), "维达 抽纸 3层120抽 24包");
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.jd_shopping_cart_select).performClick();
        idle();
        assertTrue(texts(cart).toString(), texts(cart).contains("合计:¥79.80"));

        cart.findViewById(R.id.mall_shopping_cart_normal_toPay).performClick();
        idle();
        Intent order = next(cart, JDMallOrderSubActivity.class);
        assertEquals("1", order.getStringExtra("itemIds"));
        assertEquals("1", order.getStringExtra("addrId"));
        assertEquals("0", order.getStringExtra("addrId4"));
    }

    @Test
    public void aSubmittedOrderIsUnpaidAndListed() throws Exception {
        // the cart's checkout: both seeded items, the default address
        Intent sub = new Intent().putExtra("itemIds", "1,2").putExtra("addrId", "1")
                .putExtra("addrId1", "1").putExtra("addrId2", "72").putExtra("addrId3", "2799").putExtra("addrId4", "0");
        JDMallOrderSubActivity confirm = start(JDMallOrderSubActivity.class, sub);
        List<String> shown = waitForText(confirm, "张三");
        // 129.70 of goods and 6.00 freight
        assertTrue(shown.toString(), shown.contains("共3件") && shown.contains("¥135.70"));

        // submit: the order is made and the pay types are offered; the user leaves payment, so the
        // order stays unpaid and its detail is opened in place of this page
        confirm.findViewById(R.id.jd_edit_order_goods_ensure).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomToPayTypesDialog && ShadowDialog.getLatestDialog().isShowing());
        ((CustomToPayTypesDialog) ShadowDialog.getLatestDialog()).ivClose.performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent detailIntent = next(confirm, JDMallOrderDetailActivity.class);
        assertTrue(confirm.isFinishing());
        String jdOrderCode = detailIntent.getStringExtra("jdOrderCode");
        assertEquals("JD" + jdOrderCode, detailIntent.getStringExtra("orderCode"));

        JDMallOrderDetailActivity detail = start(JDMallOrderDetailActivity.class, detailIntent);
        List<String> detailShown = waitForText(detail, "待付款");
        assertTrue(detailShown.toString(), detailShown.contains("金龙鱼 东北大米 5kg"));

        // the unpaid tab of My Center's order list shows it alone
        JDMallAllOrdersActivity orders = start(JDMallAllOrdersActivity.class, new Intent().putExtra("toType", "unpay"));
        List<String> listed = waitForText(orders, "共3件商品  需付款¥135.70");
        assertFalse(listed.toString(), listed.stream().anyMatch(t -> t.contains("已付款")));
    }

    @Test
    public void aShippedOrdersDetailOpensItsLogisticsTrace() throws Exception {
        // JDMallAllOrdersFragment: a row of the seeded order in delivery
        Intent open = new Intent().putExtra("orderCode", "JD202612010001").putExtra("jdOrderCode", "80001");
        JDMallOrderDetailActivity detail = start(JDMallOrderDetailActivity.class, open);
        List<String> shown = waitForText(detail, "2026-12-02 09:00:00"); // the last logistics entry's time
        assertTrue(shown.toString(), shown.contains("待收货") && shown.contains("福临门 大豆油 5L"));

        detail.findViewById(R.id.rl_jd_order_transfer).performClick();
        Intent trace = next(detail, JDMallDeliveryInfoActivity.class);
        assertEquals("80001", trace.getStringExtra("jdOrderCode"));
        JDMallDeliveryInfoActivity delivery = start(JDMallDeliveryInfoActivity.class, trace);
        List<String> entries = waitForText(delivery, "快递员正在派送");
        assertTrue(entries.toString(), entries.contains("您的订单已出库") && entries.contains("2026-12-01 15:00:00"));
    }
}

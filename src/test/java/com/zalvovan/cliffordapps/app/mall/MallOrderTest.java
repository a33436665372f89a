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
import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Confirm an order of the cart's selected lines (default address, delivery time), reach payment, leave it
 * unpaid: the order exists, its detail and my orders list show it as 待付款, the cart no longer holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class MallOrderTest extends MallTestBase {

    @Test
    public void confirmsTheOrderReachesPaymentAndTheUnpaidOrderIsListed() throws Exception {
        // as the cart's footer starts it
        MallOrderEnsureActivity ensure = start(MallOrderEnsureActivity.class, new Intent().putExtra("mallid", "1"));
        TextView total = ensure.findViewById(R.id.item_mall_order_total);
        waitFor(() -> total.getText().length() > 0 && texts(ensure).contains("张三")
                && ((TextView) ensure.findViewById(R.id.mall_order_ensure_schedule)).getText().length() > 0);
        List<String> shown = texts(ensure);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("邻里生鲜超市", "张三", "阳光花园3号楼2单元501")));
        // the goods: only the line selected in the cart (2 apples), not the eggs
        android.widget.ListView goods = ensure.findViewById(R.id.mall_order_goods_listview);
        assertEquals(1, goods.getAdapter().getCount());
        android.view.View line = goods.getAdapter().getView(0, null, goods);
        assertEquals("山东红富士苹果 5斤装", ((TextView) line.findViewById(R.id.item_mall_goods_title)).getText().toString());
        assertEquals("X2", ((TextView) line.findViewById(R.id.item_mall_goods_num)).getText().toString());
        assertEquals("¥64.8", total.getText().toString()); // 2 x 29.9 + 5 delivery

        ensure.findViewById(R.id.mall_order_ensure_saveorder).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomToPayTypesDialog && ShadowDialog.getLatestDialog().isShowing());
        CustomToPayTypesDialog pay = (CustomToPayTypesDialog) ShadowDialog.getLatestDialog();
        List<String> payTexts = texts(pay.getWindow().getDecorView());
        assertTrue(payTexts.toString(), payTexts.contains("支付宝") && payTexts.contains("64.8元"));
        assertEquals(1, count("appToSaveOrder"));
        assertTrue(server.requests().toString(), count("appGetPayTypeList") == 1);

        // the user leaves payment: the order stays unpaid and its detail opens
        pay.ivClose.performClick();
        Intent detailIntent = shadowOf(ensure).getNextStartedActivity();
        assertNotNull(detailIntent);
        assertEquals(MallOrderDetailAcitvity.class.getName(), detailIntent.getComponent().getClassName());
        String orderCode = detailIntent.getStringExtra("orderCode");
        assertTrue(orderCode, orderCode.startsWith("SC"));
        assertTrue(ensure.isFinishing());

        MallOrderDetailAcitvity detail = start(MallOrderDetailAcitvity.class, detailIntent);
        TextView state = detail.findViewById(R.id.mall_order_detail_pay_state);
        waitFor(() -> "待付款".equals(state.getText().toString()));
        assertEquals("待付款", state.getText().toString());
        assertTrue(texts(detail).contains(orderCode) || texts(detail).toString().contains(orderCode));

        // my orders (MyHomeActivity starts it with no extras): the "all" tab lists it
        MallMyOrderActivity orders = start(MallMyOrderActivity.class, new Intent());
        waitFor(() -> texts(orders).contains("待付款") && texts(orders).contains("邻里生鲜超市"));
        List<String> listed = texts(orders);
        assertTrue(listed.toString(), listed.contains("邻里生鲜超市") && listed.contains("合计: ￥64.80"));

        // the ordered apples left the cart; the unselected eggs stay
        MallShoppingCartActivity cart = start(MallShoppingCartActivity.class, new Intent());
        waitFor(() -> texts(cart).contains("农家土鸡蛋 30枚"));
        assertTrue(texts(cart).toString(), !texts(cart).contains("山东红富士苹果 5斤装"));
    }
}

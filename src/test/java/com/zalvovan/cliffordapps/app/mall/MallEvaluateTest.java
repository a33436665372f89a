/*
 * Follows one received order through rating and closing. The 待评价 tab of my orders opens the rating
 * screen, whose single goods row is checked for layout, filled with text and a star, and
 * submitted. The product's page then counts the new review and lists it before the older one. The
 * order's detail, now finished, offers only deletion, and opening it again after deleting yields
 * the not-found toast. Each step reads the state that the previous step left on the server.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallEvaluateActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallGoodsDetailsActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallMyOrderActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderDetailAcitvity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEvaluateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Rating a received order (extra orderCode, as the order list and detail pass it); the review then shows on the product's reviews. */
public class MallEvaluateTest extends MallTestBase {

    @Test
    public void ratesTheOrderAndTheReviewIsShownWithTheProduct() throws Exception {
        // my orders (MyHomeActivity starts it with no extras), tab 待评价: the received order offers 评价
        MallMyOrderActivity orders = start(MallMyOrderActivity.class, new Intent());
        ((android.support.design.widget.TabLayout) orders.findViewById(R.id.tlMyOrder)).getTabAt(3).select();
        // Selecting tab 3 loads that tab's orders, and the wait needs the row's 评价 button.
        waitFor(() -> texts(orders).contains("评价"));
        tap(orders.getWindow().getDecorView(), "评价");
        MallOrderEvaluateActivity rate = next(orders, MallOrderEvaluateActivity.class);
        RecyclerView goods = rate.findViewById(R.id.mall_order_evaluate_recyclerView);
        // The received order has one goods line, so exactly one row must be bound.
        waitFor(() -> goods.getChildCount() == 1);
        View row = goods.getChildAt(0);
        // the row as the code inflates it (no parent) shows whole: three stars and the text box
        View star2 = row.findViewById(R.id.mall_evaluate_stars_2);
        View star3 = row.findViewById(R.id.mall_evaluate_stars_3);
        // Star positions and the text box's width are measured against the row and the list, so a
        // row that is cut off or squeezed fails here.
        assertTrue(star3.getLeft() > star2.getLeft() && star3.getRight() <= row.getWidth());
        assertTrue(row.findViewById(R.id.mall_evaluate_info).getWidth() > goods.getWidth() / 2);
        ((EditText) row.findViewById(R.id.mall_evaluate_info)).setText("每天早餐都吃，很新鲜");
        row.findViewById(R.id.mall_evaluate_stars_2).performClick();
        // The header's right button submits the rating.
        rate.findViewById(R.id.llHeaderRight).performClick();
        waitFor(rate::isFinishing);
        assertTrue(rate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());

        // the product's page, "评价(n)": the reviews list it, newest first
        MallGoodsDetailsActivity detail = start(MallGoodsDetailsActivity.class, new Intent().putExtra("productid", "201"));
        waitFor(() -> texts(detail).contains("全麦吐司"));
        // Two reviews: the older 松软好吃 plus the one just written.
        assertEquals("评价(2)", ((android.widget.TextView) detail.findViewById(R.id.mall_goods_detail_evaluate)).getText().toString());
        detail.findViewById(R.id.mall_goods_detail_evaluate).performClick();
        MallEvaluateActivity reviews = next(detail, MallEvaluateActivity.class);
        waitFor(() -> texts(reviews).contains("每天早餐都吃，很新鲜"));
        List<String> shown = texts(reviews);
        assertTrue(shown.toString(), shown.contains("每天早餐都吃，很新鲜") && shown.contains("松软好吃"));
        // Newest first: the review just written must come before the older one.
        assertTrue(shown.toString(), shown.indexOf("每天早餐都吃，很新鲜") < shown.indexOf("松软好吃"));

        // the rated order is closed: its detail offers no 评价 but 删除订单, which removes it
        MallOrderDetailAcitvity order = start(MallOrderDetailAcitvity.class, new Intent().putExtra("orderCode", "SC202611281001"));
        waitFor(() -> texts(order).contains("已完成"));
        // 评价 is absent here, showing that the rating closed the order.
        assertTrue(texts(order).toString(), texts(order).contains("删除订单") && !texts(order).contains("评价"));
        tap(order.getWindow().getDecorView(), "删除订单");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        waitFor(order::isFinishing);
        assertTrue(order.isFinishing());
        // Exactly one delete request was sent.
        assertEquals(1, count("appDeleteOrder"));
        start(MallOrderDetailAcitvity.class, new Intent().putExtra("orderCode", "SC202611281001"));
        // Reopening the deleted code brings back the server's not-found answer as a toast.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}

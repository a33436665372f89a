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
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Rating a received order (extra orderCode, as the order list and detail pass it); the review then shows on the product's reviews. */
@RunWith(RobolectricTestRunner.class)
public class MallEvaluateTest extends MallTestBase {

    @Test
    public void ratesTheOrderAndTheReviewIsShownWithTheProduct() throws Exception {
        MallOrderEvaluateActivity rate = start(MallOrderEvaluateActivity.class, new Intent().putExtra("orderCode", "SC202611281001"));
        RecyclerView goods = rate.findViewById(R.id.mall_order_evaluate_recyclerView);
        waitFor(() -> goods.getChildCount() == 1);
        View row = goods.getChildAt(0);
        ((EditText) row.findViewById(R.id.mall_evaluate_info)).setText("每天早餐都吃，很新鲜");
        row.findViewById(R.id.mall_evaluate_stars_2).performClick();
        rate.findViewById(R.id.llHeaderRight).performClick();
        waitFor(rate::isFinishing);
        assertTrue(rate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());

        // the product's page, "评价(n)": the reviews list it, newest first
        MallGoodsDetailsActivity detail = start(MallGoodsDetailsActivity.class, new Intent().putExtra("productid", "201"));
        waitFor(() -> texts(detail).contains("全麦吐司"));
        detail.findViewById(R.id.mall_goods_detail_evaluate).performClick();
        MallEvaluateActivity reviews = next(detail, MallEvaluateActivity.class);
        waitFor(() -> texts(reviews).contains("每天早餐都吃，很新鲜"));
        List<String> shown = texts(reviews);
        assertTrue(shown.toString(), shown.contains("每天早餐都吃，很新鲜") && shown.contains("松软好吃"));
        assertTrue(shown.toString(), shown.indexOf("每天早餐都吃，很新鲜") < shown.indexOf("松软好吃"));
    }
}

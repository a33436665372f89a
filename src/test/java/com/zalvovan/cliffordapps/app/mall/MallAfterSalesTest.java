package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallAfterSalesActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallOrderDetailAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An after-sales request for a received order, with the extras the order list passes (toApplyAfterSale). */
@RunWith(RobolectricTestRunner.class)
public class MallAfterSalesTest extends MallTestBase {

    private static Intent fromTheOrderList() {
        return new Intent().putExtra("orderCode", "SC202611281001").putExtra("orderId", "1")
                .putExtra("isApply", "0").putExtra("isReturn", "1").putExtra("mallcallnum", "0571-88880000");
    }

    @Test
    public void sendsTheRequestAndTheOrderWaitsForTheMall() throws Exception {
        MallAfterSalesActivity apply = start(MallAfterSalesActivity.class, fromTheOrderList());
        ListView types = apply.findViewById(R.id.mall_after_sales_opType_list);
        assertEquals(2, types.getAdapter().getCount()); // 退货, 退款 for a received order
        // the user picks 退款 (refund only) and gives the reason
        types.getAdapter().getView(1, null, types).performClick();
        ((EditText) apply.findViewById(R.id.mall_after_sales_input)).setText("面包有霉点");
        apply.findViewById(R.id.mall_after_sales_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请等待商家审核"));
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(server.requests().toString(), texts(done.getWindow().getDecorView()).contains("请等待商家审核"));
        tap(done.getWindow().getDecorView(), "确定");
        idle();
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // the order's detail now shows the request
        MallOrderDetailAcitvity detail = start(MallOrderDetailAcitvity.class, new Intent().putExtra("orderCode", "SC202611281001"));
        TextView state = detail.findViewById(R.id.mall_order_detail_pay_state);
        waitFor(() -> "售后处理中".equals(state.getText().toString()));
        assertEquals("售后处理中", state.getText().toString());
        assertEquals("已申请退款：面包有霉点，等待商家审核",
                ((TextView) detail.findViewById(R.id.mall_order_detail_pay_remark)).getText().toString());
    }
}

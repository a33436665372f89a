/*
 * Walks one received order through after-sales against a server that keeps its state between
 * requests, so the steps must run in this order. From the order detail's 申请售后 it opens the request
 * screen, checks the call button and the two request types, submits a refund with a reason, and
 * dismisses the confirmation dialog. A fresh detail for the same orderCode then shows the pending
 * request. The test asks the platform in and finally withdraws the request, checking after each
 * step which buttons the detail offers.
 */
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** An after-sales request for a received order from its detail's 申请售后; then the platform asked in, and the request withdrawn. */
public class MallAfterSalesTest extends MallTestBase {

    @Test
    public void sendsTheRequestAndTheOrderWaitsForTheMall() throws Exception {
        MallOrderDetailAcitvity order = start(MallOrderDetailAcitvity.class, new Intent().putExtra("orderCode", "SC202611281001"));
        waitFor(() -> texts(order).contains("申请售后"));
        tap(order.getWindow().getDecorView(), "申请售后");
        MallAfterSalesActivity apply = next(order, MallAfterSalesActivity.class);
        // 联系商家 dials the order's mall
        apply.findViewById(R.id.llHeaderRight).performClick();
        // getNextStartedActivity returns the dial intent the header button fired; its tel: data
        // must carry the phone of the order's mall.
        assertEquals("tel:0571-88880002", shadowOf(apply).getNextStartedActivity().getDataString());
        ListView types = apply.findViewById(R.id.mall_after_sales_opType_list);
        assertEquals(2, types.getAdapter().getCount()); // 退货, 退款 for a received order
        // the user picks 退款 (refund only) and gives the reason
        types.getAdapter().getView(1, null, types).performClick();
        ((EditText) apply.findViewById(R.id.mall_after_sales_input)).setText("面包有霉点");
        apply.findViewById(R.id.mall_after_sales_submit).performClick();
        // The confirmation text appears only after the server replies, so the wait needs an open
        // dialog that contains it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请等待商家审核"));
        Dialog done = ShadowDialog.getLatestDialog();
        // The server's request log is the failure message, so a missing text shows what was
        // actually sent.
        assertTrue(server.requests().toString(), texts(done.getWindow().getDecorView()).contains("请等待商家审核"));
        tap(done.getWindow().getDecorView(), "确定");
        idle();
        // Confirming the dialog finishes the request screen with RESULT_OK.
        assertTrue(apply.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // the order's detail now shows the pending request: it may be withdrawn or the platform asked in
        MallOrderDetailAcitvity detail = start(MallOrderDetailAcitvity.class, new Intent().putExtra("orderCode", "SC202611281001"));
        TextView state = detail.findViewById(R.id.mall_order_detail_pay_state);
        TextView remark = detail.findViewById(R.id.mall_order_detail_pay_remark);
        waitFor(() -> "售后处理中".equals(state.getText().toString()));
        assertEquals("已申请退款：面包有霉点，等待商家审核", remark.getText().toString());
        List<String> shown = texts(detail);
        assertTrue(shown.toString(), shown.contains("撤销申请") && shown.contains("申请平台介入"));
        // While a request is pending, the detail hides the ticket, after-sales and call buttons.
        assertTrue(shown.toString(), !shown.contains("申请退票") && !shown.contains("申请售后") && !shown.contains("联系商家"));

        // Without the pause, the tap that follows could fall within 500 ms of the earlier one and
        // be dropped.
        Thread.sleep(500); // the screen drops a second tap within 500 ms
        tap(detail.getWindow().getDecorView(), "申请平台介入");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Asking the platform in rewrites the remark and removes its own button, so it is offered
        // only once.
        waitFor(() -> remark.getText().toString().startsWith("已请求平台客服介入"));
        assertTrue(texts(detail).toString(), !texts(detail).contains("申请平台介入"));

        Thread.sleep(500);
        tap(detail.getWindow().getDecorView(), "撤销申请");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Withdrawing puts the order back to 待评价 and removes both after-sales buttons.
        waitFor(() -> "待评价".equals(state.getText().toString()));
        assertEquals("已撤销售后申请", remark.getText().toString());
        assertTrue(texts(detail).toString(), !texts(detail).contains("撤销申请") && !texts(detail).contains("申请售后"));
    }
}

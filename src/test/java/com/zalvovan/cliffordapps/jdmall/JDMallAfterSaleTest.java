/*
 * Walks the after-sale screens through the main page's three tabs. The first test applies from a
 * finished order's product and checks the order code and sku passed to the choice page. It then
 * cancels the record under review through the warning dialog and finds that record, cancelled,
 * under 申请记录. The second test follows a return through choice, form and result. Each page is
 * started with the intent that the previous page launched. findEdit finds the dialog's reason
 * field by its type.
 */
package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleApplyResultActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleChoiceActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleEditActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** After-sale: the finished orders to apply from, an application, the records in progress and their cancel. */
public class JDMallAfterSaleTest extends JdTestBase {

    @Test
    public void aFinishedOrdersProductIsAppliedForAndARecordCancelled() throws Exception {
        // My Center's "售后": no extras
        JDMallAfterSaleMainActivity main = start(JDMallAfterSaleMainActivity.class, new Intent());

        // "售后申请": the finished order's product opens the apply choice with its order and sku
        waitForText(main, "金龙鱼 东北大米 5kg");
        // row picks the list row that holds the product name, so the apply button pressed is the
        // one in that product's row.
        row(main, "金龙鱼 东北大米 5kg").findViewById(R.id.tv_apply).performClick();
        Intent choice = startedBy(main, JDMallAfterSaleChoiceActivity.class);
        // These extras are the finished order's code and the product's sku, and the choice page
        // needs both to apply.
        assertEquals("80002", choice.getStringExtra("jdOrderCode"));
        assertEquals("100001", choice.getStringExtra("skuId"));

        // "处理中": the seeded record under review; the user cancels it with a reason
        tap(main, "处理中");
        List<String> shown = waitForText(main, "服务单号：55001");
        assertTrue(shown.toString(), shown.contains("审核中"));
        row(main, "服务单号：55001").findViewById(R.id.tv_cancel).performClick();
        // idle lets the cancel click open its dialog before getLatestDialog reads it.
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        EditText reason = findEdit(warning.getWindow().getDecorView());
        reason.setText("不需要了");
        warning.findViewById(R.id.dialog_warning_ensure).performClick();
        // The record leaves 处理中 only after the cancel completes, so the test waits for it to go
        // before asserting its absence.
        waitFor(() -> !texts(main).contains("服务单号：55001"));
        assertFalse(texts(main).toString(), texts(main).contains("服务单号：55001"));

        // "申请记录" still lists it, cancelled
        tap(main, "申请记录");
        waitForText(main, "已取消");
        // The same service number sits beside 已取消, so the cancel changed the record's status and
        // did not delete it.
        assertTrue(texts(main).toString(), texts(main).contains("服务单号：55001"));
    }

    @Test
    public void aReturnIsAppliedForWithPickupAndShownUnderReview() throws Exception {
        JDMallAfterSaleMainActivity main = start(JDMallAfterSaleMainActivity.class, new Intent());
        // the tab bar spans the screen with its three tabs
        View bar = main.findViewById(R.id.tl_tablayout);
        // Equal widths with the decor view show that the tab layout stretches across the whole
        // screen.
        assertEquals(main.getWindow().getDecorView().getWidth(), bar.getWidth());
        assertEquals(Arrays.asList("售后申请", "处理中", "申请记录"), texts(bar));
        waitForText(main, "金龙鱼 东北大米 5kg");
        row(main, "金龙鱼 东北大米 5kg").findViewById(R.id.tv_apply).performClick();

        // 选择售后类型: the finished order's line and the service types; 退货 with the full number
        JDMallAfterSaleChoiceActivity choice = start(JDMallAfterSaleChoiceActivity.class, startedBy(main, JDMallAfterSaleChoiceActivity.class));
        List<String> types = waitForText(choice, "退货");
        assertTrue(types.toString(), types.containsAll(Arrays.asList("金龙鱼 东北大米 5kg", "换货", "维修")));
        tap(choice, "退货");

        // the form: a description, the packaging, pickup from the user's address
        JDMallAfterSaleEditActivity edit = start(JDMallAfterSaleEditActivity.class, startedBy(choice, JDMallAfterSaleEditActivity.class));
        waitForText(edit, "北京朝阳区三环以内建国路88号");
        type(edit, R.id.et_jd_mall_after_sale_edit_productDesc, "米袋破了");
        tap(edit, "包装破损");
        tap(edit, "上门取件");
        edit.findViewById(R.id.bt_jd_mall_after_edit_submit).performClick();
        // The result page is launched only once the submit's work completes, so the test waits for
        // a started activity before reading it.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);

        // the result: the new request, under review, picked up at the address
        JDMallAfterSaleApplyResultActivity result = start(JDMallAfterSaleApplyResultActivity.class,
                startedBy(edit, JDMallAfterSaleApplyResultActivity.class));
        List<String> shown = waitForText(result, "审核中");
        // The result must repeat the pickup choice along with the default address and its receiver
        // 张三.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("上门取件", "北京朝阳区三环以内建国路88号", "张三")));
    }

    /**
     * Depth-first search for the first EditText: it checks the view itself, then each child in
     * order, and returns null when the tree holds none. With null, the caller's setText would
     * throw a NullPointerException.
     */
    private static EditText findEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}

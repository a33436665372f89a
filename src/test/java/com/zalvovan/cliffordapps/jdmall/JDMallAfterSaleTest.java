package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleChoiceActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAfterSaleMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Job 9: after-sale: the finished orders to apply from, the records in progress and their cancel. */
public class JDMallAfterSaleTest extends JdTestBase {

    @Test
    public void aFinishedOrdersProductIsAppliedForAndARecordCancelled() throws Exception {
        // My Center's "售后": no extras
        JDMallAfterSaleMainActivity main = start(JDMallAfterSaleMainActivity.class, new Intent());

        // "售后申请": the finished order's product opens the apply choice with its order and sku
        waitForText(main, "金龙鱼 东北大米 5kg");
        row(main, "金龙鱼 东北大米 5kg").findViewById(R.id.tv_apply).performClick();
        Intent choice = next(main, JDMallAfterSaleChoiceActivity.class);
        assertEquals("80002", choice.getStringExtra("jdOrderCode"));
        assertEquals("100001", choice.getStringExtra("skuId"));

        // "处理中": the seeded record under review; the user cancels it with a reason
        tap(main, "处理中");
        List<String> shown = waitForText(main, "服务单号：55001");
        assertTrue(shown.toString(), shown.contains("审核中"));
        row(main, "服务单号：55001").findViewById(R.id.tv_cancel).performClick();
        idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        EditText reason = findEdit(warning.getWindow().getDecorView());
        reason.setText("不需要了");
        warning.findViewById(R.id.dialog_warning_ensure).performClick();
        waitFor(() -> !texts(main).contains("服务单号：55001"));
        assertFalse(texts(main).toString(), texts(main).contains("服务单号：55001"));

        // "申请记录" still lists it, cancelled
        tap(main, "申请记录");
        waitForText(main, "已取消");
        assertTrue(texts(main).toString(), texts(main).contains("服务单号：55001"));
    }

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

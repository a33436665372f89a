package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayHistoryActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayOrderDetailActivity;

import org.junit.Test;

import java.util.Arrays;

/** 违章缴费: my cars with their fines; the order history by state → an order's detail. */
public class PeccancyPayTest extends LifeTestBase {

    @Test
    public void myCarsShowTheirFines() throws Exception {
        PeccancyPayMainActivity main = start(PeccancyPayMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), shows(main, "粤A12345"));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("200", "3", "2")));
    }

    @Test
    public void historyByStateOpensAnOrder() throws Exception {
        PeccancyPayHistoryActivity history = start(PeccancyPayHistoryActivity.class, new Intent());
        assertTrue(texts(history).toString(), shows(history, "办理中"));
        assertTrue(texts(history).toString(), texts(history).contains("已完成"));

        ViewPager pager = history.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2); // 已完成: only the done order
        waitFor(() -> requested("getViolationOrders") && pageTexts(history, 2).contains("已完成"));
        assertTrue(pageTexts(history, 2).toString(), pageTexts(history, 2).contains("已完成"));
        assertFalse(pageTexts(history, 2).toString(), pageTexts(history, 2).contains("办理中"));

        clickRow(page(history, 2), "已完成");
        Intent detail = shadowOf(history).peekNextStartedActivity();
        assertEquals("VP1001", detail.getStringExtra("pay_code"));
        PeccancyPayOrderDetailActivity d = next(history, PeccancyPayOrderDetailActivity.class);
        assertTrue(texts(d).toString(), shows(d, "VP1001"));
        assertTrue(texts(d).toString(), texts(d).containsAll(Arrays.asList("粤A12345", "220.00", "广州大道中")));
        assertTrue(texts(d).toString(), texts(d).toString().contains("违反禁令标志指示"));
    }

    /** The history page of one tab (the fragment that the pager holds at that position). */
    private static android.view.View page(PeccancyPayHistoryActivity a, int position) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (("android:switcher:" + R.id.mViewPager + ":" + position).equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }

    private static java.util.List<String> pageTexts(PeccancyPayHistoryActivity a, int position) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (page(a, position) != null) {
            collectFrom(page(a, position), out);
        }
        return out;
    }

    private static void collectFrom(android.view.View v, java.util.List<String> out) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().length() > 0) {
            out.add(((android.widget.TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectFrom(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

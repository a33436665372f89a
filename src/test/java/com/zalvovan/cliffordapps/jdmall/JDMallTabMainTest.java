/*
 * Tests the mall's tab page. The cases are the home grid and its product taps, the bottom bar's
 * layout, the sort tab with a cell that opens a category search, a jump intent that opens the sort
 * tab at a given group, and the my tab with the user's phone, level and order counts. Each test
 * seeds the default address first and starts the page with FLAG_ACTIVITY_NEW_TASK.
 */
package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAllOrdersActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallSearchActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The mall's tab shell as the "JDSupermarket" and "JDJumpToMallMain" menu keys open it. */
public class JDMallTabMainTest extends JdTestBase {

    @Test
    public void homeShowsTheProductsAndTheSortTabOpensACategory() throws Exception {
        defaultAddress();
        JDMallTabMainActivity tabs = start(JDMallTabMainActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // the home grid: the stand-in's products, opened by a tap with their sku
        List<String> home = waitForText(tabs, "金龙鱼 东北大米 5kg");
        assertTrue(home.toString(), home.contains("福临门 大豆油 5L"));
        // the bottom bar spans the screen with all four labels
        View bar = tabs.findViewById(R.id.main_bottom_bar);
        // Equal widths with the decor view show that the bottom bar stretches across the whole
        // screen.
        assertEquals(tabs.getWindow().getDecorView().getWidth(), bar.getWidth());
        assertEquals(Arrays.asList("首页", "分类", "购物车", "我的"), texts(bar));
        // each label has the room of its line under its icon
        TextView label = find(bar, "首页");
        // A label shorter than one line of its own text would be clipped, so its height must be at
        // least getLineHeight.
        assertTrue(label.getHeight() + " < " + label.getLineHeight(), label.getHeight() >= label.getLineHeight());
        tap(tabs, "金龙鱼 东北大米 5kg");
        assertEquals("100001", startedBy(tabs, JDMallGoodsDetailActivity.class).getStringExtra("skuId"));

        // the sort tab: groups on the left, the first group's sections and cells; a cell opens its search
        tap(tabs, "分类");
        List<String> sort = waitForText(tabs, "米面粮油");
        assertTrue(sort.toString(), sort.containsAll(java.util.Arrays.asList("食品饮料", "家居日用", "粮油调味")));
        tap(tabs, "米面粮油");
        // 1311 is the classId passed to the search, the same one aCategoryIsListedAndSortedByPrice
        // starts its search with.
        assertEquals("1311", startedBy(tabs, JDMallSearchActivity.class).getStringExtra("classId"));
    }

    @Test
    public void aJumpKeyOpensTheSortTabAtItsGroup() throws Exception {
        defaultAddress();
        // $.keyToActivity for "JDJumpToMallMain&14&清洁用品"
        Intent jump = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("type", "JDJumpToMallMain").putExtra("typeId", "14").putExtra("title", "清洁用品");
        JDMallTabMainActivity tabs = start(JDMallTabMainActivity.class, jump);
        List<String> shown = waitForText(tabs, "纸品洗护");
        // Group 14's sections, such as 纸品洗护, show, and the first group's 米面粮油 does not, so the
        // jump chose the group.
        assertTrue(shown.toString(), shown.contains("清洁用品") && !shown.contains("米面粮油"));
    }

    @Test
    public void theMyTabShowsTheLoggedInUserCountsTheOrdersAndOpensTheirList() throws Exception {
        defaultAddress();
        JDMallTabMainActivity tabs = start(JDMallTabMainActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        waitForText(tabs, "金龙鱼 东北大米 5kg");
        tap(tabs, "我的");
        // the user as the login handed it over
        List<String> my = waitForText(tabs, "13800138000");
        assertTrue(my.toString(), my.contains("Lv1"));
        // the seeded orders: one to receive, none unpaid
        TextView toReceive = tabs.findViewById(R.id.jd_mall_my_center_order_unreceiving_msg);
        TextView unpaid = tabs.findViewById(R.id.jd_mall_my_center_order_unpay_msg);
        // The wait is on visibility, because a shown count means the orders have loaded. The
        // unpaid count stays hidden, since no seeded order is unpaid.
        waitFor(() -> toReceive.isShown());
        assertEquals("1", toReceive.getText().toString());
        assertTrue(!unpaid.isShown());

        tabs.findViewById(R.id.ll_jd_mall_my_center_order_unreceiving).performClick();
        // unreceiving is the toType for the to-receive list, as unpay is for the unpaid one in
        // JDMallOrderTest.
        assertEquals("unreceiving", startedBy(tabs, JDMallAllOrdersActivity.class).getStringExtra("toType"));
    }
}

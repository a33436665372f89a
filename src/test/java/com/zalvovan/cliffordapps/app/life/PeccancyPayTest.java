/*
 * Covers the traffic-fine screens reached through the menu key "ViolationPay". One test takes a
 * car's violations through to the pay sheet and its failed payment, and another adds a car and
 * finds it listed. Two tests read the order-history tabs, which are fragments in a ViewPager. page
 * and pageTexts find one tab's fragment by its "android:switcher:" tag and collect only that
 * fragment's texts. listIn finds the list inside a dialog.
 */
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

import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayAuthenticationActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayEnsureOrderActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay.PeccancyPayListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** 违章缴费: my cars with their fines, checked once a day → a car's violations handled → an unpaid order; a car added; the order history by state → an order's detail. */
public class PeccancyPayTest extends LifeTestBase {

    /**
     * Each test starts from the menu and waits for the seeded car's plate, so the car list has
     * loaded before anything is tapped.
     */
    private PeccancyPayMainActivity main() throws Exception {
        PeccancyPayMainActivity main = fromMenu("ViolationPay", PeccancyPayMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, "粤A12345"));
        return main;
    }

    @Test
    public void myCarsViolationsMakeAnUnpaidOrder() throws Exception {
        PeccancyPayMainActivity main = main();
        // These are the car's fine totals as the main screen shows them: 200, 3 and 2.
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("200", "3", "2")));
        waitFor(() -> "已自动查询，请尽快办理违章".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已自动查询，请尽快办理违章", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.handing).performClick();
        PeccancyPayListActivity list = next(main, PeccancyPayListActivity.class);
        assertTrue(texts(list).toString(), showsSoon(list, "中山大道西"));
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("体育西路", "已提交(点此修改）")));
        // Selecting all adds up both violations: 2 items, 200.00 in fines and 3 points, which
        // matches the main screen.
        list.findViewById(R.id.peccancy_pay_list_select_all).performClick();
        assertEquals("2笔|200.00|扣3分", ((TextView) list.findViewById(R.id.peccancy_pay_list_topay_info)).getText().toString());
        list.findViewById(R.id.peccancy_pay_list_handing).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        PeccancyPayEnsureOrderActivity ensure = next(list, PeccancyPayEnsureOrderActivity.class);
        // The confirm screen shows 220.00 for the two items, and the pay sheet must then show that
        // same amount as "220.00元".
        assertTrue(texts(ensure).toString(), texts(ensure).containsAll(Arrays.asList("共办理2条", "220.00", "440101199001011234")));
        ensure.findViewById(R.id.peccancy_pay_ensure_order_topay).performClick();
        payAndSeeItUnpaid("220.00");
    }

    @Test
    public void carAddedWithItsPapersIsListed() throws Exception {
        PeccancyPayMainActivity main = main();
        clickRow(main, "+ 添加车辆");
        PeccancyPayAuthenticationActivity add = next(main, PeccancyPayAuthenticationActivity.class);
        TextView province = add.findViewById(R.id.peccancy_pay_addcart_car_province);
        // The province fills in asynchronously, and 粤 must be set before the plate is typed
        // without it.
        waitFor(() -> "粤".equals(province.getText().toString()));
        // The car-type picker is a dialog. Its ListView is found with listIn and its first type is
        // picked.
        add.findViewById(R.id.peccancy_pay_addcart_car_type).performClick();
        ((android.widget.ListView) listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(null, 0, 0);
        ((TextView) add.findViewById(R.id.peccancy_pay_addcart_car_id)).setText("B54321");
        TextView engine = add.findViewById(R.id.peccancy_pay_addcart_engine_id);
        // The engine field's hint, which asks for the last six digits, appears after the type is
        // chosen, and the layout that holds it must be shown.
        waitFor(() -> engine.getHint() != null && "请输入发动机号后6位".contentEquals(engine.getHint()));
        assertTrue(add.findViewById(R.id.peccancy_pay_addcart_engine_id_layout).isShown());
        assertEquals("请输入发动机号后6位", engine.getHint().toString());
        ((TextView) add.findViewById(R.id.peccancy_pay_addcart_engine_id)).setText("778899");
        ((TextView) add.findViewById(R.id.peccancy_pay_addcart_car_frame_id)).setText("112233");
        // Saving opens the violation list for the new car. Its carNo extra is the plate without
        // the province.
        add.findViewById(R.id.peccancy_pay_addcart_keep_check).performClick();
        waitFor(() -> shadowOf(add).peekNextStartedActivity() != null);
        assertEquals("B54321", next(add, PeccancyPayListActivity.class).getIntent().getStringExtra("carNo"));

        // A fresh main screen lists the new car with its province and no violations.
        PeccancyPayMainActivity again = main();
        assertTrue(texts(again).toString(), texts(again).containsAll(Arrays.asList("粤B54321", "暂无违章记录")));
    }

    private static android.view.View listIn(android.view.View v) {
        // Searches depth-first: v itself if it is a ListView, otherwise the first ListView among
        // its descendants, or null.
        if (v instanceof android.widget.ListView) {
            return v;
        }
        // The instanceof test in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = listIn(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void historyByStateOpensAnOrder() throws Exception {
        PeccancyPayHistoryActivity history = start(PeccancyPayHistoryActivity.class, new Intent());
        assertTrue(texts(history).toString(), showsSoon(history, "办理中"));
        assertTrue(texts(history).toString(), texts(history).contains("已完成"));

        ViewPager pager = history.findViewById(R.id.mViewPager);
        pager.setCurrentItem(2); // 已完成: only the done order
        // Waiting on the request as well as the text makes sure the done tab's page has fetched
        // its own orders.
        waitFor(() -> requested("getViolationOrders") && pageTexts(history, 2).contains("已完成"));
        assertTrue(pageTexts(history, 2).toString(), pageTexts(history, 2).contains("已完成"));
        // Only the done order may show on this page, even though other pages kept by the pager
        // hold orders in progress.
        assertFalse(pageTexts(history, 2).toString(), pageTexts(history, 2).contains("办理中"));

        // The row is searched within the done tab's page only, so rows of other tabs cannot match.
        clickRow(page(history, 2), "已完成");
        Intent detail = shadowOf(history).peekNextStartedActivity();
        // The order code reaches the detail screen as the pay_code extra.
        assertEquals("VP1001", detail.getStringExtra("pay_code"));
        PeccancyPayOrderDetailActivity d = next(history, PeccancyPayOrderDetailActivity.class);
        assertTrue(texts(d).toString(), showsSoon(d, "VP1001"));
        assertTrue(texts(d).toString(), texts(d).containsAll(Arrays.asList("粤A12345", "220.00", "广州大道中")));
        // the paid amount under its own label
        assertEquals("实付金额", texts((android.view.View) d.findViewById(R.id.peccancy_pay_order_detail_count).getParent()).get(0));
        // The joined text is searched, since the violation reason may sit inside a longer string.
        assertTrue(texts(d).toString(), texts(d).toString().contains("违反禁令标志指示"));
    }

    @Test
    public void aStateTabRebuiltByTheSystemKeepsItsState() throws Exception {
        ActivityController<PeccancyPayHistoryActivity> screen = Robolectric.buildActivity(PeccancyPayHistoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeccancyPayHistoryActivity.class)).setup();
        assertTrue(texts(screen.get()).toString(), showsSoon(screen.get(), "办理中"));
        ((ViewPager) screen.get().findViewById(R.id.mViewPager)).setCurrentItem(2);

        screen.recreate(); // a rotation: the pager's fragments are rebuilt by the system
        PeccancyPayHistoryActivity again = screen.get();
        // The rebuilt fragment at position 2 must still show only done orders, so the tab kept its
        // state through the rebuild.
        waitFor(() -> pageTexts(again, 2).contains("已完成"));
        assertFalse(pageTexts(again, 2).toString(), pageTexts(again, 2).contains("办理中"));
    }

    /** The history page of one tab (the fragment that the pager holds at that position). */
    private static android.view.View page(PeccancyPayHistoryActivity a, int position) {
        // Matches the "android:switcher:<pager id>:<position>" tag that the pager's fragments
        // carry. The result is null while that page's fragment does not exist.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (("android:switcher:" + R.id.mViewPager + ":" + position).equals(f.getTag())) {
                return f.getView();
            }
        }
        return null;
    }

    private static java.util.List<String> pageTexts(PeccancyPayHistoryActivity a, int position) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The list stays empty while the page is missing, so waitFor keeps polling instead of
        // failing.
        if (page(a, position) != null) {
            collectFrom(page(a, position), out);
        }
        return out;
    }

    private static void collectFrom(android.view.View v, java.util.List<String> out) {
        // Collects every non-empty TextView in depth-first order, including buttons and edit
        // texts, since they extend TextView.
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

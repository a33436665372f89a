/*
 * These tests cover public repair reports against the server's sample data. The first step must
 * list only the repair types of its kind and pass the chosen type and area ids on to the second
 * step. The records list lets a finished report be rated and opens its detail, and a page that
 * failed to load is requested again. The second step submits a report that then shows in the
 * records, and it refuses a phone number that is not eleven digits.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairOtherInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairRecordActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairSuceessActivity;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 公共报修: a project and an area picked, the second step of a report submitted, then the report shown in the records; a finished one rated. */
public class PublicRepairTest extends LifeTestBase {

    @Test
    public void firstStepOffersTheProjectsAndTheAreasOfItsType() throws Exception {
        // The activity is reached through its menu entry, as a user would reach it.
        PublicRepairMainActivity main = fromMenu("PublicRepair", PublicRepairMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, " 水电维修 "));
        // The door-and-window type is offered, but the shop-facilities type is not.
        assertTrue(texts(main).toString(), texts(main).contains(" 门窗维修 ") && !texts(main).contains(" 商铺设施 "));
        clickText(main, " 门窗维修 ");

        main.findViewById(R.id.etReportaddress_layout).performClick();
        // peek leaves the intent queued for next() to open; it is kept here to hand the picker's
        // result back later.
        Intent forArea = shadowOf(main).peekNextStartedActivity();
        IkeyAddressSelectActivity pick = next(main, IkeyAddressSelectActivity.class);
        ListView communities = pick.findViewById(R.id.ikey_address_column);
        // The communities load asynchronously, so the test waits for a filled adapter before
        // clicking row 0.
        waitFor(() -> communities.getAdapter() != null && communities.getAdapter().getCount() > 0);
        communities.performItemClick(null, 0, 0);
        ListView areas = pick.findViewById(R.id.ikey_address_column_child);
        waitFor(() -> areas.getAdapter().getCount() == 2); // the two 物业 areas, not the 商业 one
        assertEquals(2, areas.getAdapter().getCount());
        // Choosing the second area finishes the picker. Its result is passed back to the first
        // step by hand, and that step shows the area's name.
        areas.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        shadowOf(main).receiveResult(forArea, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("阳光花园地下车库", ((TextView) main.findViewById(R.id.etReport_area)).getText().toString());

        ((TextView) main.findViewById(R.id.etReport_detail_address)).setText("B区12号车位");
        ((TextView) main.findViewById(R.id.etRepairContent)).setText("车位灯不亮");
        main.findViewById(R.id.btnGoNext).performClick();
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(PublicRepairOtherInfoActivity.class.getName(), second.getComponent().getClassName());
        // The extras carry the chosen ids: type 1 (door and window) and area 2 (the second of the
        // two areas listed).
        assertEquals("1", second.getStringExtra("typeid"));
        assertEquals("2", second.getStringExtra("areaid"));
    }

    @Test
    public void finishedReportIsRatedAndOpensItsDetail() throws Exception {
        PublicRepairMainActivity main = fromMenu("PublicRepair", PublicRepairMainActivity.class);
        // The header's right button opens the records list.
        main.findViewById(R.id.llHeaderRight).performClick();
        PublicRepairRecordActivity records = next(main, PublicRepairRecordActivity.class);
        assertTrue(texts(records).toString(), showsSoon(records, "单元门关不上"));
        assertTrue(texts(records).contains("已完成"));
        // The rate button of the finished report's row opens a dialog, and "satisfied" is picked
        // from it.
        row(records, "单元门关不上").findViewById(R.id.btnEvaluatePubMend).performClick();
        Button satisfied = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnPublicRepairEvaluateSatisfied);
        satisfied.performClick();
        // The rating reply arrives asynchronously, so the test waits for its toast before checking
        // that the row shows the rating.
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(records).toString(), showsSoon(records, "已评价（满意）"));

        // Tapping the row opens the report's detail, which must show its type, category, place and
        // address.
        clickRow(records, "单元门关不上");
        PublicRepairDetailActivity detail = next(records, PublicRepairDetailActivity.class);
        assertTrue(texts(detail).toString(), showsSoon(detail, "门窗维修"));
        assertTrue(texts(detail).toString(), texts(detail).containsAll(java.util.Arrays.asList("物业报修", "阳光花园3栋大堂", "3栋单元门")));
    }

    @Test
    public void pageOfRecordsThatFailedIsAskedForAgain() throws Exception {
        // The server adds eleven reports, and the finally block restores its normal data so later
        // tests see the default list.
        serve("pubmends"); // eleven more reports: two pages
        try {
            PublicRepairRecordActivity records = start(PublicRepairRecordActivity.class, new Intent());
            waitShown(records, "报修12");
            // The footer's load-more view asks for the next page.
            android.view.View more = ((PtrFrameLayout) records.findViewById(R.id.mPullRefreshView)).getLoadMoreView();
            stopStandIn(); // the network drops as the second page is asked for
            // With the network down, this request fails, and idle() lets the failure be handled.
            more.performClick();
            idle();
            // The same data is served again, and the second click must ask for the page once more.
            serve("pubmends");
            more.performClick();
            RecyclerView list = records.findViewById(R.id.mRecyclerView);
            waitFor(() -> list.getAdapter().getItemCount() == 13); // the twelve reports and the footer
            // A RecyclerView only binds rows near the screen, so the list scrolls to the last
            // report before checking it is shown.
            list.scrollToPosition(12);
            waitShown(records, "单元门关不上");
        } finally {
            serve(null);
        }
    }

    /**
     * Exactly one view must carry the text, so a duplicate or a missing label fails the test.
     */
    private static void clickText(Activity a, String text) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
    }

    /**
     * Starts the second step with the extras the first would send: water-and-power type 2, area 1
     * and no photos.
     */
    private PublicRepairOtherInfoActivity form() {
        return start(PublicRepairOtherInfoActivity.class, new Intent()
                .putExtra("mendtype", "0").putExtra("typeid", "2").putExtra("typeid_name", "水电维修")
                .putExtra("pubmendinfo", "3栋大堂灯不亮").putExtra("reportaddress", "3栋大堂")
                .putExtra("areaid", "1").putStringArrayListExtra("photos", new ArrayList<String>())
                .putExtra("e_photo", "").putExtra("photo", ""));
    }

    /**
     * Fills in the reporter, the phone and the expected time as plain text, then submits.
     */
    private static void fill(PublicRepairOtherInfoActivity a, String phone) {
        ((TextView) a.findViewById(R.id.etReportname)).setText("张三");
        ((TextView) a.findViewById(R.id.etContact)).setText(phone);
        ((TextView) a.findViewById(R.id.tvExpecttime)).setText("2026-12-20 10:30:00");
        a.findViewById(R.id.btnPublicRepairSubmit).performClick();
    }

    @Test
    public void submittedReportIsInTheRecords() throws Exception {
        PublicRepairOtherInfoActivity a = form();
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("物业报修", "水电维修")));
        fill(a, "13800138000");
        // Submitting is asynchronous, so the test waits until the success page is started.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PublicRepairSuceessActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A freshly opened records list must include the new report with the status it gets on
        // submission.
        PublicRepairRecordActivity records = start(PublicRepairRecordActivity.class, new Intent());
        assertTrue(texts(records).toString(), showsSoon(records, "3栋大堂灯不亮"));
        assertTrue(texts(records).contains("申请中"));
    }

    @Test
    public void phoneOfOtherLengthIsRefused() throws Exception {
        PublicRepairOtherInfoActivity a = form();
        // The request count is kept so that an unchanged count proves the refused form sent
        // nothing.
        int sent = server.requests().size();
        // A ten-digit number, one short, must be refused with a toast, and no page may open.
        fill(a, "1380013800");
        idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

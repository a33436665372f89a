/*
 * Tests the apartment-fee feature on LifeTestBase helpers. In the first test, the main screen
 * lists the bound room, passes its room number and id to the fee list, and the fee list turns
 * every unpaid item into one saveFlatsOrder order that is left unpaid and then shown in the
 * records. The second test binds a room through the add form: phone first, then an apartment
 * picked from a dialog filled by getFlatsList, then the room number, after which the main list
 * reloads on a RESULT_OK with no data.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayAddActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayFeeListActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 公寓缴费: my room → its unpaid items and sum → one order for all, left unpaid by the stand-in → the
 * pay records; a room bound from the building list.
 */
public class ApartmentPayTest extends LifeTestBase {

    @Test
    public void roomItemsMakeOneUnpaidOrder() throws Exception {
        ApartmentPayMainActivity main = start(ApartmentPayMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "房间号：A-502"));
        // Tapping the room row opens its fee list; peek leaves that intent queued for next()
        // below.
        clickRow(main, "房间号：A-502");
        Intent i = shadowOf(main).peekNextStartedActivity();
        assertEquals("A-502", i.getStringExtra("roomNo"));
        // The room's id goes along as s_id, beside roomNo.
        assertEquals("1", i.getStringExtra("s_id"));

        ApartmentPayFeeListActivity fees = next(main, ApartmentPayFeeListActivity.class);
        // 1580.00 is the sum shown for all the room's unpaid items, rent and water among them.
        assertTrue(texts(fees).toString(), showsSoon(fees, "1580.00元"));
        assertTrue(texts(fees).toString(), texts(fees).containsAll(Arrays.asList("房租", "水费")));
        fees.findViewById(R.id.tv_toPay).performClick();
        waitFor(() -> requested("saveFlatsOrder"));
        assertTrue(requested("saveFlatsOrder"));
        // One order covers every item, so the amount is that same 1580.00.
        payAndSeeItUnpaid("1580.00");

        // the records: the order just made, waiting for payment, beside last month's paid one
        fees.findViewById(R.id.llHeaderRight).performClick();
        ApartmentPayRecordActivity records = next(fees, ApartmentPayRecordActivity.class);
        assertTrue(texts(records).toString(), showsSoon(records, "待支付"));
        // The records hold both the new unpaid order and an earlier paid one of 1500.00.
        assertTrue(texts(records).toString(), texts(records).containsAll(Arrays.asList("已支付", "缴费月份：2026-11", "1500.00元")));
    }

    @Test
    public void roomIsBoundFromTheBuildingList() throws Exception {
        ApartmentPayMainActivity main = start(ApartmentPayMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "房间号：A-502"));
        main.findViewById(R.id.llHeaderRight).performClick();
        Intent toAdd = shadowOf(main).getNextStartedActivity();
        ApartmentPayAddActivity add = Robolectric.buildActivity(ApartmentPayAddActivity.class, toAdd).setup().get();
        add.findViewById(R.id.tv_submit).performClick();
        // The form checks the phone number before the apartment, so each empty field brings its
        // own toast, in that order.
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_phone)).setText("13800138000");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择公寓", ShadowToast.getTextOfLatestToast());

        // The building dialog is filled from getFlatsList, so the list must arrive before the row
        // is tapped.
        waitFor(() -> requested("getFlatsList"));
        idle();
        add.findViewById(R.id.ll_building).performClick();
        idle();
        // The row is picked inside the latest dialog's decor view, because the picker is a dialog,
        // not an activity.
        clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "青年公寓B座");
        assertEquals("青年公寓B座", ((TextView) add.findViewById(R.id.tv_building_name)).getText().toString());
        ((TextView) add.findViewById(R.id.et_house)).setText("B-301");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK with no data is enough for the main screen to reload, which then shows B-301.
        shadowOf(main).receiveResult(toAdd, Activity.RESULT_OK, null);
        assertTrue(texts(main).toString(), showsSoon(main, "房间号：B-301"));
    }
}

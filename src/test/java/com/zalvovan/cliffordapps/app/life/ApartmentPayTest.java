package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayFeeListActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.apartment_pay.ApartmentPayMainActivity;

import org.junit.Test;

import java.util.Arrays;

/** 公寓缴费: my room → its unpaid items and sum → one order for all, left unpaid by the stand-in. */
public class ApartmentPayTest extends LifeTestBase {

    @Test
    public void roomItemsMakeOneUnpaidOrder() throws Exception {
        ApartmentPayMainActivity main = start(ApartmentPayMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), shows(main, "房间号：A-502"));
        clickRow(main, "房间号：A-502");
        Intent i = shadowOf(main).peekNextStartedActivity();
        assertEquals("A-502", i.getStringExtra("roomNo"));
        assertEquals("1", i.getStringExtra("s_id"));

        ApartmentPayFeeListActivity fees = next(main, ApartmentPayFeeListActivity.class);
        assertTrue(texts(fees).toString(), shows(fees, "1580.00元"));
        assertTrue(texts(fees).toString(), texts(fees).containsAll(Arrays.asList("房租", "水费")));
        fees.findViewById(R.id.tv_toPay).performClick();
        waitFor(() -> requested("saveFlatsOrder"));
        assertTrue(requested("saveFlatsOrder"));
        payAndSeeItUnpaid("1580.00");
    }
}

package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayMainActivity;

import org.junit.Test;

/** 物业缴费: the bound house → its unpaid bills, all chosen, with their total. */
public class PropertyPayTest extends LifeTestBase {

    @Test
    public void houseShowsItsUnpaidBillsAndTotal() throws Exception {
        PropertyPayMainActivity main = start(PropertyPayMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), shows(main, "花园小区3栋1201"));
        RecyclerView houses = main.findViewById(R.id.mRV);
        for (int i = 0; i < houses.getChildCount(); i++) {
            if (texts(houses.getChildAt(i)).contains("花园小区3栋1201")) houses.getChildAt(i).performClick();
        }
        Intent info = shadowOf(main).peekNextStartedActivity();
        assertEquals("11", info.getStringExtra("bind_id"));

        PropertyPayInfoActivity bills = next(main, PropertyPayInfoActivity.class);
        assertTrue(texts(bills).toString(), shows(bills, "2026-11"));
        assertTrue(texts(bills).toString(), texts(bills).containsAll(java.util.Arrays.asList("2026-12", "未缴")));
        assertTrue(texts(bills).toString(), texts(bills).contains("总计: ¥620.50"));
    }
}

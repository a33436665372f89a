package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayResultActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayToPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * 停车缴费: a lot and a phone/card number → the fee → the order, which the stand-in leaves unpaid,
 * and its state asked for after a return from paying.
 */
public class ParkingPayTest extends LifeTestBase {

    @Test
    public void cardNumberGivesTheFeeAndAnUnpaidOrder() throws Exception {
        ParkingPayMainActivity main = start(ParkingPayMainActivity.class, new Intent());
        TextView lot = main.findViewById(R.id.mTVCarPark);
        waitFor(() -> "缤纷世界停车场".equals(lot.getText().toString()));
        assertEquals("缤纷世界停车场", lot.getText().toString());

        main.findViewById(R.id.mTVInputNumber).performClick();
        ((EditText) main.findViewById(R.id.mETNumber)).setText("13800138000");
        main.findViewById(R.id.mBTSure).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", toPay.getStringExtra("checkType"));
        assertEquals("13800138000", toPay.getStringExtra("carNo"));
        assertEquals("A1", toPay.getStringExtra("area"));
        assertEquals("缤纷世界停车场", toPay.getStringExtra("areaName"));

        ParkingPayToPayActivity pay = next(main, ParkingPayToPayActivity.class);
        assertTrue(texts(pay).toString(), texts(pay).containsAll(java.util.Arrays.asList("3小时20分", "15.00元", "10.00元")));
        pay.findViewById(R.id.mBTPay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requested("appToSaveCarOrder"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());

        // back from the payment app into a recreated screen: the order's state is asked for, and
        // the order being unpaid, the screen stays; an order paid before opens the result page
        Bundle saved = new Bundle();
        ReflectionHelpers.callInstanceMethod(pay, "onSaveInstanceState", ClassParameter.from(Bundle.class, saved));
        ParkingPayToPayActivity again = Robolectric.buildActivity(ParkingPayToPayActivity.class, pay.getIntent()).setup(saved).get();
        waitFor(() -> requested("getOrderPayState"));
        idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        saved.putString("order_code_key", "1"); // the seeded order, paid
        ParkingPayToPayActivity paid = Robolectric.buildActivity(ParkingPayToPayActivity.class, pay.getIntent()).setup(saved).get();
        waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals(ParkingPayResultActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}

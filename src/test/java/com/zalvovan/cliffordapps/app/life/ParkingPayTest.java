/*
 * Checks the parking-fee flow from lookup to an unpaid order. lookUp picks the first car park and
 * a park-type tab, types a number and confirms, and payScreen then takes the pay screen that
 * lookup starts. Every order ends in the failed-payment toast. What was ordered is read from the
 * pay screen's payUtil by reflection. The last test also rebuilds the pay screen from saved state
 * and checks that the order's state is asked for again.
 */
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

    /** The main screen with its first lot, the card tab of the park type (tag) chosen and the number looked up. */
    private static ParkingPayMainActivity lookUp(String parkType, String number) throws Exception {
        ParkingPayMainActivity main = fromMenu("ParkingPay", ParkingPayMainActivity.class);
        TextView lot = main.findViewById(R.id.mTVCarPark);
        // The car park name arrives from the server, so the test waits for the first park before
        // touching the park-type tabs.
        waitFor(() -> "缤纷世界停车场".equals(lot.getText().toString()));
        assertEquals("缤纷世界停车场", lot.getText().toString());
        // Park-type tabs are found by their view tag ("0", "1" or "2"), not by id.
        main.findViewById(R.id.mLLParkType).findViewWithTag(parkType).performClick();
        // The number entry is tapped before its text is set, as a user would do, and mBTSure then
        // sends the lookup.
        main.findViewById(R.id.mTVInputNumber).performClick();
        ((EditText) main.findViewById(R.id.mETNumber)).setText(number);
        main.findViewById(R.id.mBTSure).performClick();
        return main;
    }

    private static ParkingPayToPayActivity payScreen(String parkType) throws Exception {
        ParkingPayMainActivity main = lookUp(parkType, "13800138000");
        // The lookup answers asynchronously. peekNextStartedActivity leaves the started intent in
        // place for next to take.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, ParkingPayToPayActivity.class);
    }

    private static void payAndSeeItUnpaid(ParkingPayToPayActivity pay) throws Exception {
        // Resetting first stops a failure toast from an earlier order in the same test from
        // satisfying the wait.
        ShadowToast.reset();
        pay.findViewById(R.id.mBTPay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // An unpaid order must leave the pay screen open and start no result screen.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void monthCardAndStoredValueCardOrdersCostWhatWasChosen() throws Exception {
        // Tag "1" gives a card at ¥200.00/月 for 1个月: 200.00 plus 5% of it (10.00) is the 210.00
        // checked below.
        ParkingPayToPayActivity month = payScreen("1");
        assertTrue(texts(month).toString(), texts(month).containsAll(java.util.Arrays.asList("有效期至：2026-12-31", "¥200.00/月", "1个月")));
        payAndSeeItUnpaid(month);
        assertEquals("210.00", orderPrice(month)); // one month and its 5% service fee

        ParkingPayToPayActivity card = payScreen("2");
        assertTrue(texts(card).toString(), texts(card).contains("卡余额：86.50元"));
        ((EditText) card.findViewById(R.id.mETChargeMoney)).setText("50");
        payAndSeeItUnpaid(card);
        assertEquals("50.00", orderPrice(card));
    }

    @Test
    public void unknownNumberIsNotFoundAndRecordsShowMyPaidOrders() throws Exception {
        // Tab "0" with a number the backend does not know shows the not-found toast and starts no
        // screen.
        ParkingPayMainActivity main = lookUp("0", "13911112222");
        waitFor(() -> "未查询到该车辆的停车信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("未查询到该车辆的停车信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The header's right button opens the records screen, which must list this user's paid
        // order of 8.00元.
        main.findViewById(R.id.llHeaderRight).performClick();
        com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayRecordActivity records =
                next(main, com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayRecordActivity.class);
        assertTrue(texts(records).toString(), showsSoon(records, "粤A12345"));
        assertTrue(texts(records).toString(), texts(records).containsAll(java.util.Arrays.asList("8.00元", "缤纷世界停车场")));
    }

    /** A plate taken from the history and ordered: the history then holds it with its province, not bare. */
    @Test
    public void aPlateOrderJoinsTheHistoryWithItsProvince() throws Exception {
        ParkingPayMainActivity main = fromMenu("ParkingPay", ParkingPayMainActivity.class);
        // Both the history rows and the car park must be loaded before a row is picked.
        waitFor(() -> row(main, "粤A12345") != null && "缤纷世界停车场".equals(((TextView) main.findViewById(R.id.mTVCarPark)).getText().toString()));
        clickRow(main, "粤A12345");
        // Picking a history row leaves mBTSure selected, and the test waits for that before
        // confirming.
        waitFor(() -> main.findViewById(R.id.mBTSure).isSelected());
        main.findViewById(R.id.mBTSure).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        payAndSeeItUnpaid(next(main, ParkingPayToPayActivity.class));

        ParkingPayMainActivity history = start(ParkingPayMainActivity.class, new Intent());
        waitFor(() -> row(history, "粤A12345") != null);
        // The list holds exactly one "粤A12345" and no bare "A12345", so the order's plate is kept
        // with its province and not added twice.
        assertEquals(texts(history).toString(), 1, java.util.Collections.frequency(texts(history), "粤A12345"));
        assertTrue(texts(history).toString(), !texts(history).contains("A12345"));
    }

    /** The amount of the order that the pay screen handed to its PayUtil. */
    private static String orderPrice(ParkingPayToPayActivity pay) throws Exception {
        // getDeclaredField sees only fields declared on that exact class. Renaming payUtil or
        // orderPrice, or declaring orderPrice on a superclass of payUtil's runtime class, fails
        // here with NoSuchFieldException.
        java.lang.reflect.Field f = ParkingPayToPayActivity.class.getDeclaredField("payUtil");
        f.setAccessible(true);
        Object payUtil = f.get(pay);
        java.lang.reflect.Field price = payUtil.getClass().getDeclaredField("orderPrice");
        price.setAccessible(true);
        return (String) price.get(payUtil);
    }
    @Test
    public void cardNumberGivesTheFeeAndAnUnpaidOrder() throws Exception {
        ParkingPayMainActivity main = start(ParkingPayMainActivity.class, new Intent());
        TextView lot = main.findViewById(R.id.mTVCarPark);
        waitFor(() -> "缤纷世界停车场".equals(lot.getText().toString()));
        assertEquals("缤纷世界停车场", lot.getText().toString());
        assertTrue(texts(main).toString(), showsSoon(main, "粤A12345")); // the plates paid for before

        main.findViewById(R.id.mTVInputNumber).performClick();
        ((EditText) main.findViewById(R.id.mETNumber)).setText("13800138000");
        main.findViewById(R.id.mBTSure).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The extras carry the lookup: checkType "1", the typed number as carNo, and the first car
        // park's code "A1" and its name.
        Intent toPay = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", toPay.getStringExtra("checkType"));
        assertEquals("13800138000", toPay.getStringExtra("carNo"));
        assertEquals("A1", toPay.getStringExtra("area"));
        assertEquals("缤纷世界停车场", toPay.getStringExtra("areaName"));

        ParkingPayToPayActivity pay = next(main, ParkingPayToPayActivity.class);
        assertTrue(texts(pay).toString(), texts(pay).containsAll(java.util.Arrays.asList("3小时20分", "15.00元", "10.00元")));
        pay.findViewById(R.id.mBTPay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order was saved through appToSaveCarOrder before the payment failed.
        assertTrue(requested("appToSaveCarOrder"));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // the plates paid for before: a card number's order is none of them
        ParkingPayMainActivity history = start(ParkingPayMainActivity.class, new Intent());
        assertTrue(texts(history).toString(), showsSoon(history, "粤A12345"));
        // A card number must not join the plate history.
        assertFalse(texts(history).toString(), texts(history).contains("13800138000"));

        // back from the payment app into a recreated screen: the order's state is asked for, and
        // the order being unpaid, the screen stays; an order paid before opens the result page
        Bundle saved = new Bundle();
        // onSaveInstanceState is protected, so it is called by reflection. The filled bundle then
        // seeds a new screen built from the same intent, as when the system recreates it.
        ReflectionHelpers.callInstanceMethod(pay, "onSaveInstanceState", ClassParameter.from(Bundle.class, saved));
        ParkingPayToPayActivity again = Robolectric.buildActivity(ParkingPayToPayActivity.class, pay.getIntent()).setup(saved).get();
        // Restoring from the bundle makes the screen ask getOrderPayState about the saved order.
        // An unpaid answer starts nothing.
        waitFor(() -> requested("getOrderPayState"));
        idle();
        assertNull(shadowOf(again).getNextStartedActivity());
        saved.putString("order_code_key", "1"); // the seeded order, paid
        ParkingPayToPayActivity paid = Robolectric.buildActivity(ParkingPayToPayActivity.class, pay.getIntent()).setup(saved).get();
        // With a paid order the restored screen goes straight to ParkingPayResultActivity.
        waitFor(() -> shadowOf(paid).peekNextStartedActivity() != null);
        assertEquals(ParkingPayResultActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Walks the airport-line feature through its activities with helpers from LifeTestBase: start
 * opens a screen, next builds the activity its parent last started, and showsSoon and texts read
 * what is on screen. The ordering test moves from the bus list to the order confirm screen,
 * through the passenger list started for a result, then to a 37.00 order that is left unpaid, its
 * detail, and the ticket log. The second test adds a passenger and hands the add screen's result
 * back to the list by hand.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressLogActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressOrderConfirmActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressOrderDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressPassengerAddActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressPassengerInfoActivity;
import com.zalvovan.cliffordapps.app.models.modairport.busListMod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * 机场快线: a line's first bus → the order with a passenger and insurance → left unpaid → the order's
 * detail and the ticket records; a passenger added to the list.
 */
public class AirportExpressTest extends LifeTestBase {

    @Test
    public void busTicketForAPassengerIsOrderedUnpaid() throws Exception {
        AirportExpressActivity main = start(AirportExpressActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "白云机场"));
        // The bus list arrives by request; waiting for it and then idling lets the date and bus
        // rows fill in before they are read.
        waitFor(() -> requested("getBusList"));
        idle();
        // the date and bus rows show what they are tapped for
        assertTrue(texts(main.findViewById(R.id.llAirportExpressChooseScheduling)).toString(),
                texts(main.findViewById(R.id.llAirportExpressChooseScheduling)).contains("08:30发车"));
        assertTrue(texts(main.findViewById(R.id.llAirportExpressChooseTime)).contains("2026-12-15"));
        main.findViewById(R.id.btnAirportExpressBuy).performClick();
        // peek, not get, leaves the intent queued for next() below.
        Intent toConfirm = shadowOf(main).peekNextStartedActivity();
        // The intent carries the chosen bus as a serializable ContentBean; B0830 is the line's
        // first bus, the one leaving at 08:30.
        assertEquals("B0830", ((busListMod.ContentBean) toConfirm.getSerializableExtra("bus_data")).getBusCode());

        AirportExpressOrderConfirmActivity confirm = next(main, AirportExpressOrderConfirmActivity.class);
        confirm.findViewById(R.id.btnAirportExpressOrderConfirmPay).performClick();
        // Paying before any passenger is added is refused with a toast.
        assertEquals("请添加乘客信息", ShadowToast.getTextOfLatestToast());

        // the passenger list, started for its result: the user picks 张三 and confirms
        confirm.findViewById(R.id.btnAirportExpressPassengerInfo).performClick();
        // This intent is taken off the queue and passed to receiveResult later, which matches it
        // to the request that started the list.
        Intent toInfo = shadowOf(confirm).getNextStartedActivity();
        AirportExpressPassengerInfoActivity info = Robolectric.buildActivity(AirportExpressPassengerInfoActivity.class, toInfo).setup().get();
        // 张三 is the one passenger already saved, so the list shows him once it loads.
        assertTrue(texts(info).toString(), showsSoon(info, "张三"));
        // each passenger's buttons say what they do; a tap on 选择 picks the passenger
        assertTrue(texts(info).toString(), texts(info).contains("编辑"));
        tap(info, "选择");
        info.findViewById(R.id.btnPassengerInfoSure).performClick();
        assertTrue(info.isFinishing());
        shadowOf(confirm).receiveResult(toInfo, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        // After the result, the confirm screen names the passenger and counts one person.
        assertTrue(texts(confirm).toString(), showsSoon(confirm, "张三") && texts(confirm).contains("1人"));

        confirm.findViewById(R.id.airport_express_order_confirm_select_ins).performClick(); // insurance: 35 + 2
        confirm.findViewById(R.id.btnAirportExpressOrderConfirmPay).performClick();
        waitFor(() -> requested("toSaveOrder"));
        // The amount is the fare plus insurance: 35 + 2 = 37.00.
        payAndSeeItUnpaid("37.00");
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AirportExpressOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The new order's code, TB1, travels to the detail screen as the orderCode extra.
        assertEquals("TB1", detail.getStringExtra("orderCode"));

        // the order's detail: its line, bus, passenger and amount, waiting for payment
        AirportExpressOrderDetailActivity d = Robolectric.buildActivity(AirportExpressOrderDetailActivity.class, detail).setup().get();
        assertTrue(texts(d).toString(), showsSoon(d, "待支付"));
        // The detail lists the order code, the passenger, both ends of the line and the amount
        // with its unit.
        assertTrue(texts(d).toString(), texts(d).containsAll(Arrays.asList("TB1", "张三", "花园小区", "白云机场", "37.00元")));

        // and among the ticket records
        main.findViewById(R.id.llHeaderRight).performClick();
        AirportExpressLogActivity log = next(main, AirportExpressLogActivity.class);
        // The log sums the records: one ticket, 37.00 in total.
        assertTrue(texts(log).toString(), showsSoon(log, "购票1张，合计金额：37.00元"));
    }

    @Test
    public void addedPassengerIsListed() throws Exception {
        // Started alone, without the confirm screen, to test adding on its own.
        AirportExpressPassengerInfoActivity info = start(AirportExpressPassengerInfoActivity.class, new Intent());
        assertTrue(texts(info).toString(), showsSoon(info, "张三"));
        info.findViewById(R.id.llHeaderRight).performClick();
        Intent toAdd = shadowOf(info).getNextStartedActivity();
        AirportExpressPassengerAddActivity add = Robolectric.buildActivity(AirportExpressPassengerAddActivity.class, toAdd).setup().get();
        ((TextView) add.findViewById(R.id.etPassengerAddUserName)).setText("李四");
        ((TextView) add.findViewById(R.id.etPassengerAddCertNumber)).setText("44010119920202123X");
        add.findViewById(R.id.btnPassengerAddSure).performClick();
        // The add screen finishes only after the server accepts; the success toast is checked once
        // it has finished.
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list does not refresh by itself; the add screen's result is delivered by hand before
        // the new name is looked for.
        shadowOf(info).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(texts(info).toString(), showsSoon(info, "李四"));
    }
}

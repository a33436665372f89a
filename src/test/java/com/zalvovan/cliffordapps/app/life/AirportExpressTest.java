package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressOrderConfirmActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressOrderDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressPassengerInfoActivity;
import com.zalvovan.cliffordapps.app.models.modairport.busListMod;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 机场快线: a line's first bus → the order with a passenger and insurance → left unpaid → the order's detail. */
public class AirportExpressTest extends LifeTestBase {

    @Test
    public void busTicketForAPassengerIsOrderedUnpaid() throws Exception {
        AirportExpressActivity main = start(AirportExpressActivity.class, new Intent());
        assertTrue(texts(main).toString(), shows(main, "白云机场"));
        waitFor(() -> requested("getBusList"));
        idle();
        main.findViewById(R.id.btnAirportExpressBuy).performClick();
        Intent toConfirm = shadowOf(main).peekNextStartedActivity();
        assertEquals("B0830", ((busListMod.ContentBean) toConfirm.getSerializableExtra("bus_data")).getBusCode());

        AirportExpressOrderConfirmActivity confirm = next(main, AirportExpressOrderConfirmActivity.class);
        confirm.findViewById(R.id.btnAirportExpressOrderConfirmPay).performClick();
        assertEquals("请添加乘客信息", ShadowToast.getTextOfLatestToast());

        // the passenger list, started for its result: the user picks 张三 and confirms
        confirm.findViewById(R.id.btnAirportExpressPassengerInfo).performClick();
        Intent toInfo = shadowOf(confirm).getNextStartedActivity();
        AirportExpressPassengerInfoActivity info = Robolectric.buildActivity(AirportExpressPassengerInfoActivity.class, toInfo).setup().get();
        assertTrue(texts(info).toString(), shows(info, "张三"));
        clickRow(info, "张三");
        info.findViewById(R.id.btnPassengerInfoSure).performClick();
        assertTrue(info.isFinishing());
        shadowOf(confirm).receiveResult(toInfo, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertTrue(texts(confirm).toString(), shows(confirm, "张三") && texts(confirm).contains("1人"));

        confirm.findViewById(R.id.airport_express_order_confirm_select_ins).performClick(); // insurance: 35 + 2
        confirm.findViewById(R.id.btnAirportExpressOrderConfirmPay).performClick();
        waitFor(() -> requested("toSaveOrder"));
        payAndSeeItUnpaid("37.00");
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AirportExpressOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TB1", detail.getStringExtra("orderCode"));
    }
}

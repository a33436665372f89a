/*
 * Checks property fee payment for a bound house. bills() opens the main screen, clicks the row of
 * the named house, checks the bind id handed on and returns the info screen. One test unchecks a
 * month to change the total, goes through the agreement dialog and payAndSeeItUnpaid, and then
 * reads the fee of the order by reflection. The other test opens a paid month's detail and the
 * notes page. Each house string must match the server's house list exactly, or no row is clicked
 * and next() finds no started screen.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayExplainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay.PropertyPayMainActivity;

import com.zalvovan.cliffordapps.app.widget.PayPromptXDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** 物业缴费: a bound house → its unpaid bills, newest first, all chosen, with their total → the oldest alone chosen → an unpaid order of it; a paid month's detail and the notes. */
public class PropertyPayTest extends LifeTestBase {

    private PropertyPayInfoActivity bills(String house, String bindId) throws Exception {
        PropertyPayMainActivity main = fromMenu("PropertyPay", PropertyPayMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, house));
        RecyclerView houses = main.findViewById(R.id.mRV);
        // Only rows already laid out as children are searched, so the house must be on screen;
        // every matching row is clicked.
        for (int i = 0; i < houses.getChildCount(); i++) {
            if (texts(houses.getChildAt(i)).contains(house)) houses.getChildAt(i).performClick();
        }
        // peekNextStartedActivity leaves the intent queued, so next() can still build the info
        // screen from it.
        Intent info = shadowOf(main).peekNextStartedActivity();
        assertEquals(bindId, info.getStringExtra("bind_id"));
        return next(main, PropertyPayInfoActivity.class);
    }

    @Test
    public void houseShowsItsUnpaidBillsAndTotalAndMakesAnUnpaidOrder() throws Exception {
        PropertyPayInfoActivity bills = bills("花园小区3栋1201", "11");
        assertTrue(texts(bills).toString(), showsSoon(bills, "2026-11"));
        assertTrue(texts(bills).toString(), texts(bills).containsAll(Arrays.asList("2026-12", "未缴")));
        // All unpaid months start out chosen, so the total is the sum of both months.
        assertTrue(texts(bills).toString(), texts(bills).contains("总计: ¥620.50"));
        // only the oldest month chosen: the total and the order are that month's
        row(bills, "2026-11").findViewById(R.id.mIMSelected).performClick();
        // The total drops from 620.50 to 320.50, so the month that was unchecked accounted for
        // 300.00.
        assertTrue(texts(bills).toString(), texts(bills).contains("总计: ¥320.50"));

        bills.findViewById(R.id.mTVPay).performClick();
        // The agreement dialog appears after the pay click is handled, so the test waits for its
        // type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayPromptXDialog);
        android.app.Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(texts(agreement.getWindow().getDecorView()).toString(), agreement instanceof PayPromptXDialog);
        // The agreement box is ticked before ensure is pressed.
        agreement.findViewById(R.id.mLLCheckBox).performClick();
        agreement.findViewById(R.id.mBTEnsure).performClick();
        // The amount passed is the chosen total, not the total of all months.
        payAndSeeItUnpaid("320.50");
        assertTrue(requested("appToSavePropertyOrder"));
        // The order's fee must equal the 320.50 still chosen, which shows that the unchecked month
        // was left out of the order.
        assertEquals("320.50", orderFee(bills));
    }

    /** The payFee of the order that the stand-in made, as the screen's pay tool got it. */
    private static String orderFee(PropertyPayInfoActivity bills) throws Exception {
        // Both fields are private, so they are read by reflection; renaming either one makes this
        // throw NoSuchFieldException. The tool is read through the BusTicketPayTool field, so it
        // must be of that class.
        java.lang.reflect.Field tool = PropertyPayInfoActivity.class.getDeclaredField("propertyPayTool");
        tool.setAccessible(true);
        java.lang.reflect.Field fee = com.zalvovan.cliffordapps.app.utils.BusTicketPayTool.class.getDeclaredField("payFee");
        fee.setAccessible(true);
        return (String) fee.get(tool.get(bills));
    }

    @Test
    public void paidMonthOpensItsDetailAndTheNotes() throws Exception {
        PropertyPayInfoActivity bills = bills("锦绣华庭5栋1502", "22");
        // The second house starts with a total of 412.00 and a paid month listed by its label.
        assertTrue(texts(bills).toString(), showsSoon(bills, "总计: ¥412.00"));
        assertTrue(texts(bills).toString(), showsSoon(bills, "11月已缴"));
        // Clicking a paid month opens its detail, which lists the fee items of that month.
        clickRow(bills, "11月已缴");
        PropertyPayDetailActivity detail = next(bills, PropertyPayDetailActivity.class);
        assertTrue(texts(detail).toString(), texts(detail).containsAll(Arrays.asList("物业管理费", "垃圾处理费")));

        detail.findViewById(R.id.llHeaderRight).performClick();
        PropertyPayExplainActivity notes = next(detail, PropertyPayExplainActivity.class);
        // The notes screen is a web page, and its text must match exactly.
        assertEquals("物业费按月计收，请于每月15日前缴清当月费用，逾期将产生滞纳金。", webText(notes));
    }
}

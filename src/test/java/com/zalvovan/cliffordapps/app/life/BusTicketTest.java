/*
 * Tests the monthly building-bus ticket on LifeTestBase helpers. The main screen lists the bound
 * card; its pay control hands the card's data to the pay screen as a JSON string, and that screen
 * prices one month and refuses to pay until the agreement is accepted. The order goes through
 * appToSaveYpOrder and is left unpaid, and a separate test reads a paid month from the records.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketRecordActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketToPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * 楼巴月票: my card → its months and price → agreement accepted → the order, left unpaid by the
 * stand-in; the paid months in the records.
 */
public class BusTicketTest extends LifeTestBase {

    @Test
    public void monthlyTicketIsOrderedUnpaid() throws Exception {
        BusTicketMainActivity main = start(BusTicketMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), showsSoon(main, "YP0001"));
        // the card's pay control shows its word, with a size
        View pay = find(main.findViewById(R.id.mRV), "缴费");
        // A non-zero size shows the control was laid out and not just created.
        assertTrue(pay.getWidth() > 0 && pay.getHeight() > 0);
        pay.performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The card is passed as a JSON string in the data extra, and must carry bind_id 21.
        assertTrue(shadowOf(main).peekNextStartedActivity().getStringExtra("data").contains("\"bind_id\":\"21\""));

        BusTicketToPayActivity toPay = next(main, BusTicketToPayActivity.class);
        // One month at ¥120/月 comes to ¥120.00.
        assertTrue(texts(toPay).toString(), texts(toPay).containsAll(java.util.Arrays.asList("¥120/月", "1个月", "¥120.00")));
        toPay.findViewById(R.id.mTVPay).performClick();
        // Paying without ticking the agreement is refused.
        assertEquals("请阅读协议", ShadowToast.getTextOfLatestToast());
        toPay.findViewById(R.id.mIMAccept).performClick();
        Thread.sleep(600); // past the double-tap guard
        toPay.findViewById(R.id.mTVPay).performClick();
        // Checked after the second pay tap, against the one-month total of 120.00.
        payAndSeeItUnpaid("120.00");
        assertTrue(requested("appToSaveYpOrder"));
    }

    @Test
    public void paidMonthsAreInTheRecords() throws Exception {
        BusTicketMainActivity main = start(BusTicketMainActivity.class, new Intent());
        main.findViewById(R.id.llHeaderRight).performClick();
        BusTicketRecordActivity records = next(main, BusTicketRecordActivity.class);
        assertTrue(texts(records).toString(), showsSoon(records, "订单号：YP100"));
        assertTrue(texts(records).toString(), texts(records).contains("缴费金额：120.00元"));
    }
}

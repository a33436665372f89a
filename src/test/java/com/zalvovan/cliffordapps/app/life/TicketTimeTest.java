/*
 * Checks ticket ordering in the ticket time screens. The order test raises the count and buys,
 * then lets payAndSeeItUnpaid confirm that the order is left unpaid for the expected amount. The
 * restore test builds the screen from a saved bundle that holds an order code and waits for the
 * paid dialog. The last test opens the notes, the QR detail and the ride records. The progress
 * dialog is static, so it is cleared before each test.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeRecordActivity;
import com.zalvovan.cliffordapps.app.utils.customview.CustomPayFinishedDialog;

import org.junit.Test;

import java.util.Arrays;

/** 楼巴次票: the tickets and the lines of the first → two tickets ordered → left unpaid by the stand-in; a paid order told when the screen is rebuilt; my tickets' QR code, rides and notes. */
public class TicketTimeTest extends LifeTestBase {

    /** The app's one progress dialog is a static: none is left from the test before. */
    @org.junit.Before
    public void noProgressDialogLeft() {
        // Clearing it lets each test's first progress dialog be built for its own activity.
        com.zalvovan.cliffordapps.app.utils.customview.CustomProgressDoalog.progressDialog = null;
    }

    @Test
    public void twoTicketsMakeAnUnpaidOrder() throws Exception {
        TicketTimeMainActivity main = fromMenu("ticketTime", TicketTimeMainActivity.class);
        assertTrue(texts(main).toString(), showsSoon(main, "地铁站"));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("5元票", "10元票", "花园小区", "次票可乘坐同票价的所有楼巴线路。")));
        // the pay bar leaves the list its room
        assertTrue(main.findViewById(R.id.tvTicketList).getHeight() > 0);
        // The pay bar must take less than a quarter of the window height.
        assertTrue(main.findViewById(R.id.mLLPay).getHeight() < main.getWindow().getDecorView().getHeight() / 4);

        // One add raises the count from 1 to 2, so the order for two 5-yuan tickets costs 10.00.
        main.findViewById(R.id.mVAdd).performClick();
        assertEquals("2张", ((TextView) main.findViewById(R.id.mTVNumber)).getText().toString());
        main.findViewById(R.id.btnBuyAtOnce).performClick();
        // Waits for the order request before the payment check runs.
        waitFor(() -> requested("appSaveTicketOrder"));
        assertTrue(requested("appSaveTicketOrder"));
        payAndSeeItUnpaid("10.00");
    }

    /** The screen rebuilt after its order was paid (the order code kept, as the app keeps it): the paid tickets are told. */
    @Test
    public void screenRebuiltAfterAPaymentTellsThePaidTickets() throws Exception {
        // A plain activity that serves only as the screen that starts the ticket screen.
        android.app.Activity tab = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.zalvovan.cliffordapps.app.utils.$.jumpActivityOrHtml(tab, 0, "ticketTime", null);
        android.os.Bundle saved = new android.os.Bundle();
        // Writes the order code into the bundle; setup(saved) then restores the screen with it, so
        // the screen queries that order.
        com.zalvovan.cliffordapps.util.pay.RecoverUtil.onSaveInstanceState(saved, "TK1");
        org.robolectric.Robolectric.buildActivity(TicketTimeMainActivity.class, startedBy(tab, TicketTimeMainActivity.class)).setup(saved);
        // The paid dialog appears only after the order query is answered.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CustomPayFinishedDialog);
        android.app.Dialog paid = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(server.requests().toString(), paid instanceof CustomPayFinishedDialog);
        assertTrue(texts(paid.getWindow().getDecorView()).toString(),
                texts(paid.getWindow().getDecorView()).contains("5元票3张 有效期至：2026-12-31"));
    }

    @Test
    public void myTicketsShowTheirCodeRidesAndNotes() throws Exception {
        TicketTimeMainActivity main = fromMenu("ticketTime", TicketTimeMainActivity.class);
        assertTrue(showsSoon(main, "5元票"));
        main.findViewById(R.id.llHeaderRight).performClick();
        TicketTimeInfoActivity info = next(main, TicketTimeInfoActivity.class);
        // The notes screen's web text must match exactly.
        assertEquals("次票购买后30天内有效，上车时出示二维码扫码乘车，每次扣减一张。", webText(info));

        // The QR button is on the main screen, so the click goes back there rather than to the
        // notes screen.
        main.findViewById(R.id.mVToQrcode).performClick();
        TicketTimeDetailActivity detail = next(main, TicketTimeDetailActivity.class);
        assertTrue(texts(detail).toString(), showsSoon(detail, "3张"));
        assertTrue(texts(detail).contains("有效期 2026-12-01至2026-12-31"));
        // A drawable on the QR view shows that a code image was set.
        assertTrue(((android.widget.ImageView) detail.findViewById(R.id.mIMQrCode)).getDrawable() != null);

        detail.findViewById(R.id.llHeaderRight).performClick();
        TicketTimeRecordActivity rides = next(detail, TicketTimeRecordActivity.class);
        assertTrue(texts(rides).toString(), showsSoon(rides, "地铁站B口"));
        assertTrue(texts(rides).contains("花园小区南门"));
    }
}

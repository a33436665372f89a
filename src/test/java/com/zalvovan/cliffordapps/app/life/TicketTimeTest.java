package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time.TicketTimeMainActivity;

import org.junit.Test;

import java.util.Arrays;

/** 楼巴次票: the tickets and the lines of the first → two tickets ordered → left unpaid by the stand-in. */
public class TicketTimeTest extends LifeTestBase {

    @Test
    public void twoTicketsMakeAnUnpaidOrder() throws Exception {
        TicketTimeMainActivity main = start(TicketTimeMainActivity.class, new Intent());
        assertTrue(texts(main).toString(), shows(main, "地铁站"));
        assertTrue(texts(main).toString(), texts(main).containsAll(Arrays.asList("5元票", "10元票", "花园小区")));

        main.findViewById(R.id.mVAdd).performClick();
        assertEquals("2张", ((TextView) main.findViewById(R.id.mTVNumber)).getText().toString());
        main.findViewById(R.id.btnBuyAtOnce).performClick();
        waitFor(() -> requested("appSaveTicketOrder"));
        assertTrue(requested("appSaveTicketOrder"));
        payAndSeeItUnpaid("10.00");
    }
}

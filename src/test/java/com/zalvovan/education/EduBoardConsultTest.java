/*
 * Fills in and sends a board-expenses consultation, then checks that the consultation record lists
 * it for the caller and leaves out another user's. The contact phone is prefilled from the
 * regmobile preference. A short number is refused with a toast before anything is sent, and the
 * second tap has to wait out the button's 500 ms guard before the record screen opens.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalvovan.education.home.school.activity.board_expenses.BoardExpensesConsultActivity;
import com.zalvovan.education.home.school.activity.board_expenses.BoardExpensesConsultListActivity;
import com.zalvovan.education.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Board expenses: a consultation (hotline shown, phone checked) is sent and listed in the caller's consultation record. */
public class EduBoardConsultTest extends EduTestBase {

    @Test
    public void consultationIsCheckedSentAndListed() throws Exception {
        loggedInParent();
        hostUser("13800138000");
        // The regmobile preference is what the consult screen copies into its contact phone field.
        Utils.getSharePreferenUser(RuntimeEnvironment.getApplication()).putString("regmobile", "13800138000");
        BoardExpensesConsultActivity consult = start(BoardExpensesConsultActivity.class, new Intent());
        waitShown(consult, "020-88886666");
        assertEquals("13800138000", ((EditText) consult.findViewById(R.id.et_contact_phone)).getText().toString());

        // a phone of other than 11 digits is refused before anything is sent
        ((EditText) consult.findViewById(R.id.et_content)).setText("下学期伙食费什么时候开始缴？");
        ((EditText) consult.findViewById(R.id.et_contact_phone)).setText("1380013");
        consult.findViewById(R.id.btn_consult).performClick();
        idle();
        // The refusal is a toast, and no screen is started.
        assertEquals(consult.getString(R.string.be_phone_err), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(consult).getNextStartedActivity());

        // the button lets a second tap through only after 500 ms
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) consult.findViewById(R.id.et_contact_phone)).setText("13800138000");
        consult.findViewById(R.id.btn_consult).performClick();
        waitFor(() -> shadowOf(consult).peekNextStartedActivity() != null);
        BoardExpensesConsultListActivity record = next(consult, BoardExpensesConsultListActivity.class);
        // The record screen loads its list only when its window gains focus, so the call is made
        // by hand.
        record.onWindowFocusChanged(true); // as the window gets focus on a device; the list loads then
        waitShown(record, "下学期伙食费什么时候开始缴？");
        // The caller's phone is shown beside the consultation.
        assertTrue(shows(record, "13800138000"));
        // another user's consultation is not the caller's
        assertFalse(shows(record, "住宿费可以分期缴吗？"));
    }
}

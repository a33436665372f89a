/*
 * Walks the board-expenses form from school through faculty, term, student and fee item to an
 * unpaid order handed to the pay screen, then checks the paid-records screen. pickFirst opens a
 * row's choice dialog and takes its first entry. The form ignores taps closer than 500 ms, so
 * every tap is preceded by a 600 ms sleep. The order's code and amount must reach the pay screen's
 * intent, while the records list only the caller's paid order.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.board_expenses.BoardExpensesMainActivity;
import com.zalvovan.education.home.school.activity.board_expenses.BoardExpensesRecordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Board/meal expenses: school → faculty and term → student by ID number → fee item → an unpaid order handed to the pay screen; the caller's paid records. */
public class EduBoardExpensesTest extends EduTestBase {

    /** Taps a row (taps 500 ms apart, as the screen takes them) and picks the first entry of the list it opens. */
    private static void pickFirst(BoardExpensesMainActivity form, int rowId) throws Exception {
        // The sleep passes the 500 ms guard before the tap.
        Thread.sleep(600);
        // The previous dialog is kept so that the wait below can tell a newly opened list dialog
        // from an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(rowId).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.zhjy_dialog_list) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.zhjy_dialog_list);
        // If no list dialog opened, the latest toast is printed as the failure message, since the
        // form reports its errors that way.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), list != null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
    }

    @Test
    public void formMakesAnUnpaidOrderAndTheRecordsListTheCallersPaidOnes() throws Exception {
        loggedInParent();
        hostUser("13800138000");
        BoardExpensesMainActivity form = start(BoardExpensesMainActivity.class, new Intent());
        // Choosing the school also fills its only faculty and its default term, so no further pick
        // is needed for them.
        pickFirst(form, R.id.ll_school);
        // the school's only faculty and its default term are taken
        waitShown(form, "2026-2027学年第一学期");
        assertTrue(shows(form, "实验小学") && shows(form, "小学部"));

        Thread.sleep(600);
        EditText certNo = form.findViewById(R.id.et_student_id);
        certNo.setText("440101201501011234");
        // The student is looked up by ID number when the keyboard's search action fires; their
        // class and name are then filled in.
        certNo.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitShown(form, "三年级二班");
        assertEquals("张小明", ((EditText) form.findViewById(R.id.et_student_name)).getText().toString());

        ((EditText) form.findViewById(R.id.et_parent_name)).setText("张伟");
        ((EditText) form.findViewById(R.id.et_contact_phone)).setText("13800138000");
        pickFirst(form, R.id.ll_pay_item);
        assertTrue(shows(form, "午餐伙食费") && shows(form, "1200.00"));

        Thread.sleep(600);
        form.findViewById(R.id.btn_pay).performClick();
        // The order request must return before the pay screen is started for a result.
        waitFor(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(form).getNextStartedActivityForResult();
        // The pay screen belongs to the mall module of another package and is named by its full
        // class name.
        assertEquals("com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.PayActivity", pay.intent.getComponent().getClassName());
        // The new order's code and amount are passed to the pay screen as string extras.
        assertEquals("BE2", pay.intent.getStringExtra("orderCode"));
        assertEquals("1200.00", pay.intent.getStringExtra("orderAmt"));

        // the records: the caller's paid order of last term, not the one just left unpaid
        Thread.sleep(600);
        // The second top-right button opens the records, which load on window focus like the
        // consultation list.
        form.findViewById(R.id.ll_top_right_2).performClick();
        BoardExpensesRecordActivity records = next(form, BoardExpensesRecordActivity.class);
        records.onWindowFocusChanged(true); // as the window gets focus on a device; the list loads then
        waitShown(records, "BE1");
        assertTrue(shows(records, "2025-2026学年第二学期") && shows(records, "1150.00"));
        assertFalse(shows(records, "BE2"));
    }
}

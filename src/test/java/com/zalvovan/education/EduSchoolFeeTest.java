/*
 * Walks the school fee screens as a parent under Robolectric, checking the screens and the
 * requests recorded by the test server. `studentInfo` fills the lookup screen (school level and
 * payment item, each picked from a dialog, then an ID number) and reaches the student info screen.
 * `feeList` goes on from there to the fee items. The paying tests expect an order request followed
 * by a failure dialog, never the result screen. `failShown` reads the latest dialog and is used as
 * a wait condition.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.PayMentHistoryActivity;
import com.zalvovan.education.home.school.activity.PayMentListActivity;
import com.zalvovan.education.home.school.activity.PayMentMainActivity;
import com.zalvovan.education.home.school.activity.PayMentResultActivity;
import com.zalvovan.education.home.school.activity.PayMentStudentInfoActivity;
import com.zalvovan.education.home.school.activity.PayMentToPayActivity;
import com.zalvovan.education.home.school.activity.PaymentServiceChargeActivity;
import com.zalvovan.education.home.school.activity.PaymentServiceChargeSuccessAcitity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** School fees: student lookup → student info → the fee items of the current term → an order, left unpaid; the service fee → an unpaid order, and its records. */
public class EduSchoolFeeTest extends EduTestBase {

    /** Picks row `position` of the selection dialog that the view opens. */
    private static void pick(PayMentMainActivity main, int viewId, int position) throws Exception {
        // The click opens a selection dialog; idling lets it show so that `getLatestDialog`
        // returns it.
        main.findViewById(viewId).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.zhjy_dialog_list);
        // The row is clicked through the list's item listener with matching position and id, and
        // the second idle applies the choice to the screen.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** From the lookup screen, as the user goes, to the student info of 张小明 (primary school) for a payment item (0 学费, 1 服务费). */
    private static PayMentStudentInfoActivity studentInfo(int item) throws Exception {
        loggedInParent();
        PayMentMainActivity main = start(PayMentMainActivity.class, new Intent());
        pick(main, R.id.payment_input_grade, 1);      // 小学 "1"
        // The item index is also what the lookup passes on: it is checked below as the
        // "payment_item" extra, 0 or 1.
        pick(main, R.id.payment_input_payment_item, item);
        ((EditText) main.findViewById(R.id.payment_input_id)).setText("440101201501011234");
        main.findViewById(R.id.payment_check_id).performClick();
        // Checking the ID number is a server request, and the info screen starts only after it
        // answers.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);

        Intent infoIntent = shadowOf(main).peekNextStartedActivity();
        assertEquals(String.valueOf(item), infoIntent.getStringExtra("payment_item"));
        PayMentStudentInfoActivity info = next(main, PayMentStudentInfoActivity.class);
        assertTrue(shows(info, "张小明") && shows(info, "三年级二班"));
        return info;
    }

    /** The school fee's list of the current term. */
    private static PayMentListActivity feeList() throws Exception {
        PayMentStudentInfoActivity info = studentInfo(0);
        info.findViewById(R.id.payment_student_ensure).performClick();
        return next(info, PayMentListActivity.class);
    }

    private static boolean failShown(android.app.Activity pay) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives false when there is no dialog yet or it is hidden, so it can be polled before the
        // order response arrives; otherwise it collects every text in the dialog's window.
        String shown = d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView()).toString();
        // Any one of the three failure strings counts as a failure notice.
        return shown.contains(pay.getString(R.string.pay_fail1)) || shown.contains(pay.getString(R.string.pay_fail2))
                || shown.contains(pay.getString(R.string.pay_fail3));
    }

    @Test
    public void lookupShowsTheStudentThenTheCurrentTermsFees() throws Exception {
        PayMentListActivity list = feeList();
        waitShown(list, "学杂费");
        // the current term (isCurTerm 1) with the current item (isCurItem "1") is the one asked for
        assertTrue(shows(list, "2026-2027学年") && shows(list, "第一学期"));
        // `termid=2` and `termItemid=1` come from the current term and item; `type=0` marks the
        // fee query, unlike the `type=1` order request further on.
        assertTrue(server.requests().toString(), requested("method=getSchoolFee&gradeType=1&certNo=440101201501011234&termid=2&termItemid=1&type=0"));
        assertTrue(shows(list, "课本费") && shows(list, "1500.50"));
        // 校服费 must be absent, because only the current item's fees are listed.
        assertFalse(shows(list, "校服费"));

        // the top-right word says what its control opens: the term chooser
        android.widget.TextView right = list.findViewById(R.id.tv_top_right);
        assertEquals("选择学期", right.getText().toString());
        // The chooser is a dialog; after idling, its texts must include an earlier term.
        right.performClick();
        idle();
        java.util.List<String> terms = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(terms.toString(), terms.contains("2025-2026学年"));
    }

    @Test
    public void payingChecksTheAmountThenMakesAnOrderThatStaysUnpaid() throws Exception {
        PayMentListActivity list = feeList();
        waitShown(list, "学杂费");
        list.findViewById(R.id.payment_list_lookup).performClick();
        // The lookup control starts the pay screen for result, and the test starts that screen by
        // hand from the captured intent.
        ShadowActivity.IntentForResult forResult = shadowOf(list).getNextStartedActivityForResult();
        PayMentToPayActivity pay = start(PayMentToPayActivity.class, forResult.intent);
        assertTrue(shows(pay, "1500.50"));

        // amounts refused before any order: none, three decimals, zero, above what is due
        for (String amount : new String[]{"", "12.345", "0", "2000"}) {
            ((EditText) pay.findViewById(R.id.payment_topay_payFee)).setText(amount);
            pay.findViewById(R.id.payment_topay_topay).performClick();
            idle();
            assertNotNull(amount, ShadowToast.getLatestToast());
            ShadowToast.reset();
        }
        // No refused amount may reach an order request.
        assertFalse(requested("type=1"));

        ((EditText) pay.findViewById(R.id.payment_topay_payFee)).setText("500");
        pay.findViewById(R.id.payment_topay_topay).performClick();
        // 500 is above zero, has no more than two decimals and is below the 1500.50 due, so the
        // order request is sent with `payFee=500` and the failure dialog follows.
        waitFor(() -> failShown(pay));
        assertTrue(server.requests().toString(), requested("method=getSchoolFee") && requested("type=1&payFee=500"));
        // not paid: a failure notice, no result screen
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(), failShown(pay));
        // Drains every intent the pay screen started; none of them may be the result screen.
        for (Intent started; (started = shadowOf(pay).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), PayMentResultActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void serviceFeeMakesAnUnpaidOrderAndTheRecordsListThePaidOnes() throws Exception {
        PayMentStudentInfoActivity info = studentInfo(1);
        ((EditText) info.findViewById(R.id.payment_student_phone)).setText("13800138000");
        info.findViewById(R.id.payment_student_ensure).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        PaymentServiceChargeActivity charge = next(info, PaymentServiceChargeActivity.class);
        assertTrue(shows(charge, "课后服务费") && shows(charge, "380.00") && shows(charge, "2026-2027学年第一学期课后托管服务"));

        charge.findViewById(R.id.payment_service_charge_topay).performClick();
        // The order is made by `saveSchoolFeeTypeOrder` and then left unpaid, so the screen shows
        // a failure dialog and never the success screen.
        waitFor(() -> failShown(charge));
        assertTrue(server.requests().toString(), requested("method=saveSchoolFeeTypeOrder"));
        assertTrue(failShown(charge));
        for (Intent started; (started = shadowOf(charge).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), PaymentServiceChargeSuccessAcitity.class.getName().equals(started.getComponent().getClassName()));
        }

        // the records: the student's paid service fee of last term, not the order just left unpaid
        charge.findViewById(R.id.tv_top_right).performClick();
        PayMentHistoryActivity records = next(charge, PayMentHistoryActivity.class);
        waitShown(records, "2025-2026学年第二学期课后托管服务");
        // The order just left unpaid must not appear among the records, which list last term's
        // paid fee.
        assertFalse(shows(records, "2026-2027学年第一学期课后托管服务"));
    }
}

/*
 * Drives the hospital recharge screens under Robolectric. openRecharge starts HospitalInitActivity
 * with the menu intent and waits for it to finish, having set the static
 * TitleActivity.registerUserId. It then opens the SelectVisitorActivity it started and waits for
 * the balances. The tests continue through card choice and the recharge-type chooser, whose
 * activity is built by hand and whose result is fed back with receiveResult. They then check the
 * amount validation and the pay dialog, counting requests by method to prove which calls were
 * made. The record test drives paging by calling the list's scroll callbacks directly.
 */
package com.zalvovan.cliffordapps.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;
import com.zalvovan.cliffordapps.hospital.activity.HospitalInitActivity;
import com.zalvovan.cliffordapps.hospital.activity.RechargeFlowActivity;
import com.zalvovan.cliffordapps.hospital.activity.RechargeVisitorActivity;
import com.zalvovan.cliffordapps.hospital.activity.SelectVisitorActivity;
import com.zalvovan.cliffordapps.hospital.util.SelectPicPopupWindow;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Visit-card recharge (menu key HPRechange): the entry finds the user's hospital id and cards, the
 * recharge screen shows the chosen card's balances from the hospital server, an order is made and
 * handed to the pay tool, whose payment the stand-in leaves unpaid; the charge records page by page.
 */
public class HospitalRechargeTest extends StandInJobTest {

    /** The Intent that $.keyToActivity builds for the menu key "HPRechange". */
    private static Intent menuIntent() {
        // The class name is set under the app package, while the activity itself lives in the
        // hospital package. The extras name the menu target and the screen to open next.
        return new Intent().setClassName("com.zalvovan.cliffordapps.app", HospitalInitActivity.class.getName())
                .putExtra("target", "HPRechange")
                .putExtra("activity", SelectVisitorActivity.class.getName());
    }

    private SelectVisitorActivity openRecharge() throws Exception {
        HospitalInitActivity init = Robolectric.buildActivity(HospitalInitActivity.class, menuIntent()).setup().get();
        // The init activity finishes itself once it has resolved the user and started the next
        // screen.
        waitFor(() -> init.isFinishing());
        // registerUserId is static and shared, so tests that skip the init screen set it
        // themselves.
        assertEquals("1", TitleActivity.registerUserId);
        SelectVisitorActivity screen = next(init, SelectVisitorActivity.class);
        // The balance text ends in 元 only once the server's answer is shown, so this marks the end
        // of loading.
        waitFor(() -> text(screen, R.id.item_select_visitor_outpatient_balance_textview).endsWith("元"));
        return screen;
    }

    @Test
    public void rechargeOfAChosenCardMakesAnOrderThatStaysUnpaid() throws Exception {
        SelectVisitorActivity screen = openRecharge();
        // the back word in Chinese, like the rest, under the test host's English locale
        assertEquals("返回", text(screen, R.id.button_backward));
        // the first card, its balances from the hospital server, the tip of the dictionary
        assertEquals("张明", text(screen, R.id.item_select_visitor_user_name_textview));
        // Balances are shown with two decimals followed by 元.
        assertEquals("120.50元", text(screen, R.id.item_select_visitor_outpatient_balance_textview));
        waitFor(() -> text(screen, R.id.chargeTip_prompt).startsWith("充值金额"));
        assertTrue(text(screen, R.id.chargeTip_prompt).startsWith("充值金额将存入就诊卡"));

        // the user picks the second card from the list
        screen.findViewById(R.id.item_select_visitor_user_name_textview).performClick();
        ListView cards = ShadowDialog.getLatestDialog().findViewById(R.id.custom_list_choice_listview);
        // Item 1 is the second card. The wait is on the inpatient balance because that value
        // changes when the new card's balances arrive.
        shadowOf(cards).performItemClick(1);
        waitFor(() -> text(screen, R.id.item_select_visitor_hospitalization_balance_textview).equals("800.00元"));
        assertEquals("张小雨", text(screen, R.id.item_select_visitor_user_name_textview));
        assertEquals("35.00元", text(screen, R.id.item_select_visitor_outpatient_balance_textview));

        // the type: this card is in hospital, so the chooser offers inpatient recharge
        screen.findViewById(R.id.rechargeTypeEt).performClick();
        // The type field starts the chooser for a result. Its "state" extra "1" marks the card as
        // in hospital, so the chooser offers inpatient recharge.
        Intent chooserIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("1", chooserIntent.getStringExtra("state"));
        // Robolectric does not run the started activity, so the chooser is built from the same
        // intent and its result is delivered back to the screen by hand.
        SelectPicPopupWindow chooser = Robolectric.buildActivity(SelectPicPopupWindow.class, chooserIntent).setup().get();
        chooser.findViewById(R.id.btn_hospitalization).performClick();
        shadowOf(screen).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals("住院充值", ((EditText) screen.findViewById(R.id.rechargeTypeEt)).getText().toString());

        // the amount, then "充值": the order is made and its pay types offered with the amount
        ((EditText) screen.findViewById(R.id.item_select_visitor_balance_edittext)).setText("66.5");
        screen.findViewById(R.id.item_select_visitor_recharge_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomToPayTypesDialog);
        // Exactly one appGetChargeRecord request is sent for the order. The validation test shows
        // none is sent when the input is refused.
        assertEquals(1, requestsWith("method=appGetChargeRecord"));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay instanceof CustomToPayTypesDialog);
        List<String> shown = texts(pay.getWindow().getDecorView());
        // The amount may appear on its own or inside a longer text, for example next to a currency
        // sign.
        assertTrue(shown.toString(), shown.contains("66.5") || shown.stream().anyMatch(t -> t.contains("66.5")));
        // HospitalCharge2 pays by alipay or unionpay (the tool keeps alipay, wxpay, unionpay)
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("支付宝", "银联支付")));

        // paying by alipay: the stand-in has no payment, so the order stays unpaid
        ListView types = pay.findViewById(R.id.topay_TypesListView);
        // Position 0 is the alipay entry.
        shadowOf(types).performItemClick(0);
        pay.findViewById(R.id.topay_Btn).performClick();
        waitFor(() -> "支付失败".equals(lastToast()));
        assertEquals("支付失败", lastToast());
        // One getOrderPayStr request is sent to fetch the pay string for the order.
        assertEquals(1, requestsWith("method=getOrderPayStr"));
        // the balances were not fetched again (that happens only after a payment)
        assertEquals(2, requestsWith("showOtherUserInfo.spring"));
    }

    @Test
    public void backOnTheTypeChooserReturnsToTheRechargeScreen() throws Exception {
        SelectVisitorActivity screen = openRecharge();
        screen.findViewById(R.id.rechargeTypeEt).performClick();
        Intent chooserIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectPicPopupWindow chooser = Robolectric.buildActivity(SelectPicPopupWindow.class, chooserIntent).setup().get();
        // Back on the chooser finishes it. Its result is still fed to the screen, which must leave
        // the type empty and stay open.
        chooser.onBackPressed();
        shadowOf(screen).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertTrue(chooser.isFinishing() && !screen.isFinishing());
        assertEquals("", ((EditText) screen.findViewById(R.id.rechargeTypeEt)).getText().toString());
    }

    @Test
    public void amountIsCheckedBeforeAnOrderIsMade() throws Exception {
        SelectVisitorActivity screen = openRecharge();
        EditText amount = screen.findViewById(R.id.item_select_visitor_balance_edittext);
        // With no type chosen, the type check fires before any amount check.
        screen.findViewById(R.id.item_select_visitor_recharge_button).performClick();
        assertEquals("请选择充值类型", lastToast());

        ((EditText) screen.findViewById(R.id.rechargeTypeEt)).setText("门诊充值");
        // Each case pairs an input with its toast: empty asks for an amount, while zero written as
        // "0" or "0.00" and the leading-zero "012" are all refused. The input is passed as the
        // assertion message, so a failure names the case.
        for (String[] c : new String[][]{{"", "请输入充值金额"}, {"0", "金额格式错误"}, {"0.00", "金额格式错误"},
                {"012", "金额格式错误"}}) {
            amount.setText(c[0]);
            screen.findViewById(R.id.item_select_visitor_recharge_button).performClick();
            assertEquals(c[0], c[1], lastToast());
        }
        idle();
        // Idle first lets any queued request go out, so zero proves that no input reached the
        // order call.
        assertEquals(0, requestsWith("method=appGetChargeRecord"));
    }

    @Test
    public void withoutCardsTheEntryOpensTheAddVisitorScreen() throws Exception {
        // This user has no visit card, so the entry has nothing to recharge.
        logIn("7", "13900000007", "654321"); // a user of the stand-in with no visit card
        HospitalInitActivity init = Robolectric.buildActivity(HospitalInitActivity.class, menuIntent()).setup().get();
        waitFor(() -> init.isFinishing());
        assertEquals("7", TitleActivity.registerUserId);
        // Without cards the init screen opens the add-visitor screen instead of the recharge
        // screen.
        assertEquals(RechargeVisitorActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chargeRecordsLoadTheNextPageAtTheEndOfTheList() throws Exception {
        // RechargeFlowActivity is started directly, so the user id the init screen would set is
        // set here.
        TitleActivity.registerUserId = "1";
        RechargeFlowActivity flow = Robolectric.buildActivity(RechargeFlowActivity.class).setup().get();
        ListView list = flow.findViewById(R.id.item_recharge_flow_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals("张明", text(flow, R.id.item_select_visitor_user_name_textview));
        // Page one shows 10 records plus a footer row, so the adapter counts 10 + 1 = 11.
        assertEquals(10 + 1, list.getAdapter().getCount()); // 10 records and the "load more" footer
        assertEquals("HC202612120012", ((com.zalvovan.cliffordapps.hospital.model.SickCardChargeRecordBean.ContentBean.PagedataBean)
                list.getAdapter().getItem(0)).getOrder_code());

        // the user scrolls to the end: page 2 brings the last 2 records, and no page follows
        flow.onScroll(list, 5, 6, 11);
        flow.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 10 + 2 records plus the footer give 13. Index 11 is the last record of page 2, because
        // index 12 is the footer.
        waitFor(() -> list.getAdapter().getCount() == 13);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("HC202612010001", ((com.zalvovan.cliffordapps.hospital.model.SickCardChargeRecordBean.ContentBean.PagedataBean)
                list.getAdapter().getItem(11)).getOrder_code());
        // The end is reached again (7 + 6 = 13). Page 2 came back short, so no third request is
        // sent and the count stays at 2.
        flow.onScroll(list, 7, 6, 13);
        flow.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
        assertEquals(2, requestsWith("method=toGetSickCardChargeRecord"));
    }

    /**
     * Casts the found view to TextView, so it is only for ids of text views.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}

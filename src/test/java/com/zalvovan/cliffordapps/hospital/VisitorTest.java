/*
 * Tests the hospital visitor screens under Robolectric. The @Before sets the static registerUserId
 * because these activities are started directly rather than through HospitalInitActivity. openList
 * starts the visitor list and waits for its adapter. listed turns the adapter's map rows into
 * "name phone card" strings, and fill completes the form, requests the SMS code and types it. The
 * tests cover adding a visitor and seeing it in the list and the recharge card chooser, the
 * refusals for a wrong code, an already bound card or a changed phone, and editing a visitor from
 * the info screen.
 */
package com.zalvovan.cliffordapps.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.activity.SelectVisitorActivity;
import com.zalvovan.cliffordapps.hospital.activity.VisitorAddActivity;
import com.zalvovan.cliffordapps.hospital.activity.VisitorEditActivity;
import com.zalvovan.cliffordapps.hospital.activity.VisitorInfoActivity;
import com.zalvovan.cliffordapps.hospital.activity.VisitorManageActivity;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;
import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Visitors (patients) of the hospital server, reached through the setting "hospital.host": the list
 * of the registered user's visitors, a visitor added with the SMS code, a visitor edited.
 */
public class VisitorTest extends StandInJobTest {

    @Before
    public void registeredUser() {
        // The field is static and survives between tests, so it is set again before each one.
        TitleActivity.registerUserId = "1"; // as HospitalInitActivity leaves it for the seeded user
    }

    private VisitorManageActivity openList() throws Exception {
        VisitorManageActivity list = Robolectric.buildActivity(VisitorManageActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.item_visitor_manage_listview);
        // The list loads asynchronously, and its adapter is only set once the server answers.
        waitFor(() -> rows.getAdapter() != null);
        return list;
    }

    /** The visitors that the list screen holds: name, phone, card. */
    private static List<String> listed(VisitorManageActivity list) {
        ListView rows = list.findViewById(R.id.item_visitor_manage_listview);
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Each adapter item is a map keyed by userName, mobileNum and icCardId. A missing key
            // prints as "null".
            java.util.Map<?, ?> v = (java.util.Map<?, ?>) rows.getAdapter().getItem(i);
            out.add(v.get("userName") + " " + v.get("mobileNum") + " " + v.get("icCardId"));
        }
        return out;
    }

    /** Fills the visitor form, asks for the SMS code and types it. */
    private void fill(Activity form, String name, String phone, int relation, String card, String code) throws Exception {
        ((EditText) form.findViewById(R.id.item_vistor_edit_sick_name_edittext)).setText(name);
        ((EditText) form.findViewById(R.id.item_vistor_edit_sick_phone_edittext)).setText(phone);
        ((Spinner) form.findViewById(R.id.item_vistor_edit_sick_ship_spinner)).setSelection(relation);
        ((EditText) form.findViewById(R.id.item_vistor_edit_sick_card_edittext)).setText(card);
        // The code is requested for the phone typed at that moment. The toast is awaited so the
        // request has been answered before the code is typed.
        form.findViewById(R.id.item_vistor_edit_SMS_textview).performClick();
        waitFor(() -> "验证码已发送".equals(lastToast()));
        assertEquals("验证码已发送", lastToast());
        ((EditText) form.findViewById(R.id.item_vistor_edit_SMS_edittext)).setText(code);
    }

    @Test
    public void addedVisitorIsListed() throws Exception {
        VisitorManageActivity list = openList();
        List<String> shown = texts(list);
        // The list texts show each name followed by the relation in parentheses.
        assertTrue(shown.toString(), shown.contains("张明(本人)") && shown.contains("张小雨(家人)"));
        assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("李华"))); // another registered user's

        list.findViewById(R.id.item_visitor_manage_add_user_button).performClick();
        VisitorAddActivity add = next(list, VisitorAddActivity.class);
        // The list opens the add screen with isRecharge "0", the same extra the other tests pass
        // by hand.
        assertEquals("0", add.getIntent().getStringExtra("isRecharge"));
        fill(add, "张大伟", "13512345678", 1, "HP0009", "246810");
        add.findViewById(R.id.item_vistor_edit_button).performClick();
        // On success the add screen finishes itself and sets RESULT_OK.
        waitFor(add::isFinishing);
        assertEquals("添加成功", lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A fresh list activity rereads the visitors from the server, and the new one is appended
        // after the existing two.
        List<String> after = listed(openList());
        assertEquals("[张明 13800138000 HP0001, 张小雨 13900139000 HP0002, 张大伟 13512345678 HP0009]", after.toString());

        // the new card on the recharge screen: its own holder, no balance yet
        SelectVisitorActivity recharge = Robolectric.buildActivity(SelectVisitorActivity.class).setup().get();
        TextView outpatient = recharge.findViewById(R.id.item_select_visitor_outpatient_balance_textview);
        waitFor(() -> outpatient.getText().toString().endsWith("元"));
        recharge.findViewById(R.id.item_select_visitor_user_name_textview).performClick();
        // Index 2 is the third card, the one just added.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.custom_list_choice_listview)).performItemClick(2);
        // The new card starts at a balance of 0.00.
        waitFor(() -> outpatient.getText().toString().equals("0.00元"));
        assertEquals("0.00元", outpatient.getText().toString());
        assertEquals("张大伟", ((TextView) recharge.findViewById(R.id.item_select_visitor_user_name_textview)).getText().toString());
    }

    @Test
    public void aWrongCodeOrACardAlreadyBoundAddsNothing() throws Exception {
        VisitorAddActivity add = Robolectric.buildActivity(VisitorAddActivity.class,
                new android.content.Intent().putExtra("isRecharge", "0")).setup().get();
        // Both rules are broken here: the card is already bound and the code is wrong. The code is
        // read with no wait, so its toast comes first.
        fill(add, "王芳", "13512345678", 2, "HP0002", "111111");
        add.findViewById(R.id.item_vistor_edit_button).performClick();
        assertEquals("验证码输入错误，请重新输入", lastToast());

        ((EditText) add.findViewById(R.id.item_vistor_edit_SMS_edittext)).setText("246810");
        add.findViewById(R.id.item_vistor_edit_button).performClick();
        // With the right code the bound card is still refused, and the form stays open.
        waitFor(() -> "已绑定过该就诊卡".equals(lastToast()));
        assertEquals("已绑定过该就诊卡", lastToast());
        assertFalse(add.isFinishing());
        // The add call was never sent in either case.
        assertEquals(0, requestsWith("aadMyContacts.spring"));
    }

    @Test
    public void aCodeAskedForOneNumberDoesNotAddAnother() throws Exception {
        VisitorAddActivity add = Robolectric.buildActivity(VisitorAddActivity.class,
                new android.content.Intent().putExtra("isRecharge", "0")).setup().get();
        fill(add, "王芳", "13512345678", 2, "HP0009", "246810");
        ((EditText) add.findViewById(R.id.item_vistor_edit_sick_phone_edittext)).setText("13587654321");
        add.findViewById(R.id.item_vistor_edit_button).performClick();
        assertEquals("验证码输入错误，请重新输入", lastToast());
        idle();
        // Idle first lets any queued request go out before the add calls are counted.
        assertEquals(0, requestsWith("aadMyContacts.spring"));
    }

    @Test
    public void editedVisitorIsListedWithItsChanges() throws Exception {
        VisitorManageActivity list = openList();
        ListView rows = list.findViewById(R.id.item_visitor_manage_listview);
        // Child 1 is the second visitor's row, and its layout opens the info screen.
        rows.getChildAt(1).findViewById(R.id.item_visitor_manage_user_layout_model).performClick();
        VisitorInfoActivity info = next(list, VisitorInfoActivity.class);
        assertTrue(texts(info).contains("HP0002"));

        info.findViewById(R.id.button_forward).performClick();
        VisitorEditActivity edit = next(info, VisitorEditActivity.class);
        assertEquals("张小雨", ((EditText) edit.findViewById(R.id.item_vistor_edit_sick_name_edittext)).getText().toString());
        fill(edit, "张小雨", "13911112222", 1, "HP0002", "246810");
        edit.findViewById(R.id.item_vistor_edit_button).performClick();
        // On success the edit screen starts a new list screen instead of only finishing.
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("修改成功", lastToast());

        VisitorManageActivity again = next(edit, VisitorManageActivity.class);
        ListView rows2 = again.findViewById(R.id.item_visitor_manage_listview);
        waitFor(() -> rows2.getAdapter() != null);
        // The edited phone replaces the old one, and no extra row is added.
        assertEquals("[张明 13800138000 HP0001, 张小雨 13911112222 HP0002]", listed(again).toString());
    }
}

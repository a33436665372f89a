/*
 * Drives the address screens end to end against the server: the select list opened with a mallid
 * loads the saved address, and its add button opens the edit screen. The community on that screen
 * is filled by handing it a result for the picker launch it recorded, then the address is saved.
 * The list is paused and resumed so it reloads and shows the new address. Choosing the new row
 * through its dialog marks it default and finishes the list with the chosen bean. A second test
 * checks that the edit screen rejects a bad phone number before any save request is sent.
 */
package com.zalvovan.cliffordapps.app.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallEditAddressActivity;
import com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall.MallSelectAddressActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallAddressModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: the order screen's picker (extra mallid) lists them, a new one is added, picked and returned. */
public class MallAddressTest extends MallTestBase {

    @Test
    public void addsAnAddressThatTheListShowsAndReturnsWhenPicked() throws Exception {
        // The controller is kept, not just the activity, so the test can later pause and resume
        // this same list instance to make it reload.
        org.robolectric.android.controller.ActivityController<MallSelectAddressActivity> selectCtl =
                org.robolectric.Robolectric.buildActivity(MallSelectAddressActivity.class,
                        new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MallSelectAddressActivity.class).putExtra("mallid", "1")).setup();
        MallSelectAddressActivity select = selectCtl.get();
        // The list fills asynchronously, so the receiver's name is awaited before the address line
        // is asserted.
        waitFor(() -> texts(select).contains("张三"));
        assertTrue(texts(select).toString(), texts(select).contains("阳光花园3号楼2单元501"));

        select.findViewById(R.id.mall_select_address_add).performClick();
        MallEditAddressActivity edit = next(select, MallEditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.mall_edit_address_receive_username)).setText("李四");
        ((EditText) edit.findViewById(R.id.mall_edit_address_receive_mobiel)).setText("13912345678");
        ((EditText) edit.findViewById(R.id.mall_edit_address_info)).setText("8号楼101");
        // the community comes from the picker
        edit.findViewById(R.id.mall_edit_address_area).performClick();
        // Robolectric records the picker launch instead of running it; the recorded intent is
        // reused below so the result answers that same request.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(IkeyAddressSelectActivity.class.getName(), pick.getComponent().getClassName());
        // communityid and commname are the extras handed back; the list later shows the community
        // name joined with the typed detail as 翠湖小区8号楼101.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("communityid", "2").putExtra("commname", "翠湖小区"));
        edit.findViewById(R.id.mall_edit_address_keep).performClick();
        // The screen finishing is the only sign the test takes that the save went through.
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // back on the list, it is reloaded and shows the new address
        selectCtl.pause().resume();
        waitFor(() -> texts(select).contains("李四"));
        assertTrue(texts(select).toString(), texts(select).containsAll(java.util.Arrays.asList("李四", "13912345678", "翠湖小区8号楼101")));

        // the user taps the new row's choice, "设置为默认": it is stored as default and returned to the order screen
        android.widget.ListView list = select.findViewById(R.id.mall_select_address_list);
        // Row 1 is the new address, below the saved one at row 0; getChildAt needs the list laid
        // out with both rows drawn.
        list.getChildAt(1).findViewById(R.id.item_mall_select_address_choice_bg2).performClick();
        // The choice raises a dialog, and its bnGallery button confirms setting this address as
        // the default.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bnGallery).performClick();
        waitFor(select::isFinishing);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        MallAddressModel.ContentBean picked = (MallAddressModel.ContentBean) result.getSerializableExtra("mallAddressBean");
        assertEquals("李四", picked.getReceiveusername());
        assertTrue(picked.isDef());
        // Exactly one default-setting request shows the choice was stored once, not once per tap
        // or reload.
        assertEquals(1, count("setDefAddress"));
    }

    @Test
    public void refusesAWrongPhoneNumberWithoutSaving() throws Exception {
        // An empty intent is enough to open the edit screen directly, with no list behind it.
        MallEditAddressActivity edit = start(MallEditAddressActivity.class, new Intent());
        ((EditText) edit.findViewById(R.id.mall_edit_address_receive_username)).setText("李四");
        ((EditText) edit.findViewById(R.id.mall_edit_address_receive_mobiel)).setText("2391234567");
        ((EditText) edit.findViewById(R.id.mall_edit_address_info)).setText("8号楼101");
        // The save count is read before the tap, so the check below is relative to whatever
        // earlier requests were sent.
        int saves = count("toSaveAddr");
        edit.findViewById(R.id.mall_edit_address_keep).performClick();
        // idle runs the pending main-looper work so the toast exists before it is read.
        idle();
        // The ten-digit number starting with 2 must be rejected on the device with this exact
        // toast.
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(saves, count("toSaveAddr"));
        // The screen stays open so the user can correct the number.
        assertTrue(!edit.isFinishing());
    }
}

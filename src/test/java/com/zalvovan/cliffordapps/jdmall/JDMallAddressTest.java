/*
 * Drives the address book screens. The list is opened with an empty intent and must show the
 * default address. Its add button launches the edit form. The form's result is handed back to the
 * list by receiveResult, so the list reloads and shows the new entry. The second test presses save
 * on an empty form: the toasts must ask for the name, then the phone, then the area, one per
 * press, and the form must stay open.
 */
package com.zalvovan.cliffordapps.jdmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallAddressListActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallEditAddressActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The address book; a new address with the area picker, shown by the list on return; the form's checks. */
public class JDMallAddressTest extends JdTestBase {

    @Test
    public void aNewAddressPickedByAreaIsListed() throws Exception {
        // Seeds the default address, so the list has a 张三 row to set the new address against.
        defaultAddress();
        // My Center's "地址管理": no extras
        JDMallAddressListActivity list = start(JDMallAddressListActivity.class, new Intent());
        List<String> shown = waitForText(list, "张三");
        assertTrue(shown.toString(), shown.contains("北京朝阳区三环以内建国路88号"));

        list.findViewById(R.id.jd_mall_address_list_add).performClick();
        // The same intent object starts the form and is later passed to receiveResult, so the list
        // sees a reply to its own request.
        Intent add = startedBy(list, JDMallEditAddressActivity.class);
        JDMallEditAddressActivity edit = start(JDMallEditAddressActivity.class, add);
        type(edit, R.id.jd_mall_edit_address_receiveName, "李四");
        type(edit, R.id.jd_mall_edit_address_receivePhone, "13900139000");
        type(edit, R.id.jd_mall_edit_address_addrDetail, "南京东路1号");

        // the area picker: province, city, county from the stand-in's areas (外滩 has no towns)
        edit.findViewById(R.id.jd_mall_edit_address_addrId).performClick();
        pickAreas(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上海", "黄浦区", "外滩");
        // The picked area is joined without separators: 上海, 黄浦区 and 外滩 show as the one text
        // 上海黄浦区外滩.
        waitFor(() -> texts(edit).contains("上海黄浦区外滩"));

        edit.findViewById(R.id.jd_mall_edit_address_save).performClick();
        // Saving does not finish the form at once, so the test waits for isFinishing before
        // replying to the list.
        waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // back on the list with RESULT_OK: it reloads and shows the new address
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        List<String> after = waitForText(list, "李四");
        // A listed address joins area and detail, 上海黄浦区外滩 plus 南京东路1号, and the earlier 张三 entry
        // must still be listed.
        assertTrue(after.toString(), after.contains("上海黄浦区外滩南京东路1号") && after.contains("张三"));
        // a new address is the default: only its row shows 默认
        assertNotEquals(Color.TRANSPARENT, defaultLabel(list, "李四").getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, defaultLabel(list, "张三").getCurrentTextColor());
    }

    private static TextView defaultLabel(Activity list, String name) {
        return row(list, name).findViewById(R.id.jd_address_list_is_default);
    }

    @Test
    public void theFormAsksForTheNameThePhoneAndTheArea() throws Exception {
        JDMallEditAddressActivity edit = start(JDMallEditAddressActivity.class, new Intent());
        View save = edit.findViewById(R.id.jd_mall_edit_address_save);
        save.performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.jd_mall_edit_address_receiveName, "李四");
        save.performClick();
        assertEquals("请输入收货人手机号码", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.jd_mall_edit_address_receivePhone, "13900139000");
        save.performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        // idle lets pending work run, so a late finish after the third press would still be
        // caught.
        idle();
        assertFalse(edit.isFinishing());
    }
}

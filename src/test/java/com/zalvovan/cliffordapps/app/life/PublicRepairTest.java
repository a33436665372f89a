package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairOtherInfoActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairRecordActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair.PublicRepairSuceessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** 公共报修: the second step of a report submitted, then the report shown in the records. */
public class PublicRepairTest extends LifeTestBase {

    private PublicRepairOtherInfoActivity form() {
        return start(PublicRepairOtherInfoActivity.class, new Intent()
                .putExtra("mendtype", "0").putExtra("typeid", "2").putExtra("typeid_name", "水电维修")
                .putExtra("pubmendinfo", "3栋大堂灯不亮").putExtra("reportaddress", "3栋大堂")
                .putExtra("areaid", "1").putStringArrayListExtra("photos", new ArrayList<String>())
                .putExtra("e_photo", "").putExtra("photo", ""));
    }

    private static void fill(PublicRepairOtherInfoActivity a, String phone) {
        ((TextView) a.findViewById(R.id.etReportname)).setText("张三");
        ((TextView) a.findViewById(R.id.etContact)).setText(phone);
        ((TextView) a.findViewById(R.id.tvExpecttime)).setText("2026-12-20 10:30:00");
        a.findViewById(R.id.btnPublicRepairSubmit).performClick();
    }

    @Test
    public void submittedReportIsInTheRecords() throws Exception {
        PublicRepairOtherInfoActivity a = form();
        assertTrue(texts(a).containsAll(java.util.Arrays.asList("物业报修", "水电维修")));
        fill(a, "13800138000");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(PublicRepairSuceessActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        PublicRepairRecordActivity records = start(PublicRepairRecordActivity.class, new Intent());
        assertTrue(texts(records).toString(), shows(records, "3栋大堂灯不亮"));
        assertTrue(texts(records).contains("申请中"));
    }

    @Test
    public void phoneOfOtherLengthIsRefused() throws Exception {
        PublicRepairOtherInfoActivity a = form();
        int sent = server.requests().size();
        fill(a, "1380013800");
        idle();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, server.requests().size());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}

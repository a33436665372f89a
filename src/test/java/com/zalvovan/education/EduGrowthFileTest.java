package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvovan.education.home.activity.MyNewFileActivity;
import com.zalvovan.education.home.file.activity.FileDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Growth files (tab 3): the list → a file's detail → a comment, shown when the detail reloads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EduGrowthFileTest extends EduTestBase {

    @Test
    public void growthFileListDetailAndComment() throws Exception {
        loggedInParent();
        MyNewFileActivity files = start(MyNewFileActivity.class, new Intent());
        waitShown(files, "小明的第一次升旗");

        // the title of the row opens the file
        ListView list = files.findViewById(R.id.lv_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_tile) != null) {
                list.getChildAt(i).findViewById(R.id.tv_tile).performClick();
                break;
            }
        }
        idle();
        ShadowActivity.IntentForResult open = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(FileDetailsActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("7", open.intent.getStringExtra("com_id"));
        assertFalse(open.intent.getBooleanExtra("isMyContent", true));

        FileDetailsActivity detail = start(FileDetailsActivity.class, open.intent);
        waitShown(detail, "今天小明作为升旗手参加了升旗仪式。");
        assertTrue(shows(detail, "真棒！"));

        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("为小明点赞");
        detail.findViewById(R.id.btn_send).performClick();
        waitShown(detail, "为小明点赞");
        assertTrue(server.requests().toString(), requested("s=comment/sendComment&com_id=7&from_user=101"));
    }
}

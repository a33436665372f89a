package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.HomeWorkActivity;
import com.zalvovan.education.home.school.activity.HomeWorkDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Homework: the list → one homework's detail with its tasks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EduHomeworkTest extends EduTestBase {

    @Test
    public void homeworkListThenDetail() throws Exception {
        loggedInParent();
        HomeWorkActivity list = start(HomeWorkActivity.class, new Intent());
        waitShown(list, "数学作业 12月16日");
        assertTrue(shows(list, "语文作业 12月15日"));
        assertTrue(server.requests().toString(), requested("s=Course/getHomeworkList_v2") && requested("pageNo=1"));
        // a parent gets no release button
        assertFalse(list.findViewById(R.id.rl_top_right).isShown());

        ListView lv = list.findViewById(R.id.lv_listview);
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals("11", intent.getStringExtra("hid"));

        HomeWorkDetailActivity detail = next(list, HomeWorkDetailActivity.class);
        waitShown(detail, "背诵《静夜思》");
        assertTrue(shows(detail, "完成练习册第12页"));
        assertTrue(shows(detail, "语文作业 12月15日"));
        assertTrue(server.requests().toString(), requested("s=course/getHomeworkDetial_v2") && requested("id=11"));
    }
}

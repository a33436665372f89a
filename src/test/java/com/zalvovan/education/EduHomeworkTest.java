/*
 * Covers the homework list and detail for a parent, then a parent's answer and the teacher's view
 * of it, checking screens and recorded requests. The parent's list shows the newest homework first
 * and no release button, and a row opens the detail through the homework's hid. In the second test
 * the parent answers the newest homework, and that row's mark changes from "未反馈" to "已反馈". The
 * teacher then logs in within the same test, sees counts on that row and opens who replied and who
 * has not read it.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.HomeWorkActivity;
import com.zalvovan.education.home.school.activity.HomeWorkDetailActivity;
import com.zalvovan.education.home.school.activity.HomeWorkFeekBackActivity;
import com.zalvovan.education.home.school.activity.HomeWorkNoSeeActivity;
import com.zalvovan.education.home.school.activity.HomeWorkReplyActivity;

import org.junit.Test;

import java.util.Arrays;

/**
 * Homework: the list → one homework's detail with its tasks; a parent answers a homework, and its teacher
 * sees from the list's count bar who answered and who has not read it.
 */
public class EduHomeworkTest extends EduTestBase {

    @Test
    public void homeworkListThenDetail() throws Exception {
        loggedInParent();
        HomeWorkActivity list = start(HomeWorkActivity.class, new Intent());
        waitShown(list, "数学作业 12月16日");
        assertTrue(shows(list, "语文作业 12月15日"));
        // The first page is requested with pageNo=1; the request list is the failure message.
        assertTrue(server.requests().toString(), requested("s=Course/getHomeworkList_v2") && requested("pageNo=1"));
        // a parent gets no release button
        assertFalse(list.findViewById(R.id.rl_top_right).isShown());

        ListView lv = list.findViewById(R.id.lv_listview);
        // Position 1 is the second row, "语文作业 12月15日", because 数学作业 of the 16th comes first; its
        // hid is "11", and peeking leaves the intent for next().
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        Intent intent = shadowOf(list).peekNextStartedActivity();
        assertEquals("11", intent.getStringExtra("hid"));

        HomeWorkDetailActivity detail = next(list, HomeWorkDetailActivity.class);
        waitShown(detail, "背诵《静夜思》");
        assertTrue(shows(detail, "完成练习册第12页"));
        assertTrue(shows(detail, "语文作业 12月15日 2025-12-15 08:00"));
        // The detail requests the same homework as id=11.
        assertTrue(server.requests().toString(), requested("s=course/getHomeworkDetial_v2") && requested("id=11"));
    }

    @Test
    public void parentAnswersAndTheTeacherSeesWhoAnsweredAndWhoDidNotRead() throws Exception {
        loggedInParent();
        HomeWorkActivity list = start(HomeWorkActivity.class, new Intent());
        waitShown(list, "数学作业 12月16日");
        ListView lv = list.findViewById(R.id.lv_listview);
        assertTrue(texts(lv.getChildAt(0)).contains("未反馈"));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        HomeWorkDetailActivity detail = next(list, HomeWorkDetailActivity.class);
        waitShown(detail, "口算题卡第5页");
        detail.findViewById(R.id.tv_btn_feekback).performClick();
        HomeWorkFeekBackActivity answer = next(detail, HomeWorkFeekBackActivity.class);
        assertTrue(shows(answer, "确定") && shows(answer, "2025-12-16 08:00"));
        ((EditText) answer.findViewById(R.id.mcet_content)).setText("已完成口算");
        answer.findViewById(R.id.tv_top_right).performClick();
        // The answer screen finishes once the answer is sent, so the test waits for its finishing.
        waitFor(answer::isFinishing);
        assertTrue(server.requests().toString(), requested("s=course/feedback&userId=101&id=12"));
        // A new list screen is started to see the row's mark after the answer.
        HomeWorkActivity again = start(HomeWorkActivity.class, new Intent());
        waitShown(again, "数学作业 12月16日");
        assertTrue(texts(((ListView) again.findViewById(R.id.lv_listview)).getChildAt(0)).contains("已反馈"));

        // The teacher's view is checked after the parent's answer, so its counts include that
        // answer.
        loggedInTeacher();
        HomeWorkActivity teacher = start(HomeWorkActivity.class, new Intent());
        waitShown(teacher, "已查看");
        // feedback marks are a parent's
        assertFalse(shows(teacher, "未反馈") || shows(teacher, "已反馈"));
        ListView rows = teacher.findViewById(R.id.lv_listview);
        // the count bar of 数学作业 (newest first) counts the parent's look and answer
        assertTrue(texts(rows.getChildAt(0)).containsAll(Arrays.asList("已查看 1", "已回复 1", "未回复 2")));
        rows.getChildAt(0).findViewById(R.id.tv_answer).performClick();
        HomeWorkReplyActivity replied = next(teacher, HomeWorkReplyActivity.class);
        waitShown(replied, "已完成口算");
        assertTrue(shows(replied, "张小明") && shows(replied, "小明爸爸:"));
        rows.getChildAt(0).findViewById(R.id.tv_unread).performClick();
        HomeWorkNoSeeActivity notRead = next(teacher, HomeWorkNoSeeActivity.class);
        waitShown(notRead, "王小红");
        assertTrue(shows(notRead, "赵小刚"));
        // 张小明 is the child whose parent read and answered, so he is absent from the not-read list.
        assertFalse(shows(notRead, "张小明"));
    }
}

package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.NoticeDetailActivity;
import com.zalvovan.education.home.school.activity.NoticeMainActivity;
import com.zalvovan.education.home.school.activity.NoticeReplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** School notices: the class notice list → a notice's detail → a reply, shown by the reply list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EduNoticeTest extends EduTestBase {

    @Test
    public void classNoticeListDetailAndReply() throws Exception {
        loggedInParent();
        NoticeMainActivity main = start(NoticeMainActivity.class, new Intent());
        waitShown(main, "家长会通知");
        assertTrue(server.requests().toString(), requested("s=campus/getPublishInfo") && requested("noticeType=1")
                && requested("userId=101"));

        // the list is newest first: 春游安排 (2), 家长会通知 (1); the user opens the second
        ListView list = main.findViewById(R.id.lv_listview);
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detailIntent = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", detailIntent.getStringExtra("id"));
        assertEquals("1", detailIntent.getStringExtra("isanswer"));
        assertEquals("0", detailIntent.getStringExtra("flag"));

        NoticeDetailActivity detail = next(main, NoticeDetailActivity.class);
        waitShown(detail, "三年级二班");
        assertTrue(shows(detail, "家长会通知"));

        ((EditText) detail.findViewById(R.id.et_reply)).setText("收到，准时参加");
        detail.findViewById(R.id.tv_btn_reply).performClick();
        waitFor(() -> ((EditText) detail.findViewById(R.id.et_reply)).getText().length() == 0);
        assertTrue(server.requests().toString(), requested("s=campus/publishDoReply"));

        NoticeReplyActivity replies = start(NoticeReplyActivity.class, new Intent().putExtra("id", "1"));
        waitShown(replies, "收到，准时参加");
        assertTrue(shows(replies, "小明爸爸"));
    }
}

/*
 * Drives the school notice screens under Robolectric against a test server, and checks both what
 * the screens show and the requests recorded in `server.requests()`. A parent opens a class notice
 * from the list, replies from its detail screen and then finds the reply on the reply list, after
 * which the teacher's list counts it. A teacher publishes by a fixed chain: `compose` opens the
 * release screen and fills it, the recipient picker is started for result, `publish` confirms the
 * picker and hands its result back, and then the release screen sends the notice. The last test
 * checks that confirming recipients before the class arrives is refused.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.home.school.activity.NoticeDetailActivity;
import com.zalvovan.education.home.school.activity.NoticeMainActivity;
import com.zalvovan.education.home.school.activity.NoticeNoReplyActivity;
import com.zalvovan.education.home.school.activity.NoticeNoticationObject2Activity;
import com.zalvovan.education.home.school.activity.NoticeNoticationObjectActivity;
import com.zalvovan.education.home.school.activity.NoticeReplyActivity;
import com.zalvovan.education.home.school.activity.ReleseNoticeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * School notices: the class notice list → a notice's detail → a reply, shown by the reply list; a teacher
 * publishes a class notice to its students, then reminds those who have not replied.
 */
public class EduNoticeTest extends EduTestBase {

    @Test
    public void classNoticeListDetailAndReply() throws Exception {
        loggedInParent();
        NoticeMainActivity main = start(NoticeMainActivity.class, new Intent());
        waitShown(main, "家长会通知");
        // The list request must carry the notice type and the logged-in parent's id; the request
        // log is the failure message, so a mismatch shows what was actually sent.
        assertTrue(server.requests().toString(), requested("s=campus/getPublishInfo") && requested("noticeType=1")
                && requested("userId=101"));

        // the list is newest first: 春游安排 (2), 家长会通知 (1) (after a notice another test publishes); the user opens 家长会通知
        ListView list = main.findViewById(R.id.lv_listview);
        // The row is found by title, not by position, because 运动会报名 is on top only when the
        // publishing test has already run against the same server.
        int row = rowOf(list, "家长会通知");
        // its date, the day it was published
        assertTrue(texts(list.getChildAt(row)).toString(), texts(list.getChildAt(row)).contains("2025-12-16"));
        list.performItemClick(list.getChildAt(row), row, row);
        // `peekNextStartedActivity` leaves the intent queued, so `next` below can still start the
        // detail screen from it.
        Intent detailIntent = shadowOf(main).peekNextStartedActivity();
        assertEquals("1", detailIntent.getStringExtra("id"));
        assertEquals("1", detailIntent.getStringExtra("isanswer"));
        assertEquals("0", detailIntent.getStringExtra("flag"));

        NoticeDetailActivity detail = next(main, NoticeDetailActivity.class);
        waitShown(detail, "三年级二班");
        assertTrue(shows(detail, "家长会通知"));

        ((EditText) detail.findViewById(R.id.et_reply)).setText("收到，准时参加");
        detail.findViewById(R.id.tv_btn_reply).performClick();
        // An emptied reply box is the sign that the reply went through, and only then is the
        // request log checked.
        waitFor(() -> ((EditText) detail.findViewById(R.id.et_reply)).getText().length() == 0);
        assertTrue(server.requests().toString(), requested("s=campus/publishDoReply"));

        // The reply list is started directly with the notice id instead of being reached from the
        // detail screen.
        NoticeReplyActivity replies = start(NoticeReplyActivity.class, new Intent().putExtra("id", "1"));
        waitShown(replies, "收到，准时参加");
        assertTrue(shows(replies, "小明爸爸"));

        // the teacher's list counts the reply
        loggedInTeacher();
        NoticeMainActivity teacher = start(NoticeMainActivity.class, new Intent());
        waitShown(teacher, "家长会通知");
        ListView own = teacher.findViewById(R.id.lv_listview);
        assertTrue(texts(own.getChildAt(rowOf(own, "家长会通知"))).containsAll(Arrays.asList("已回复 1", "未回复 2")));
    }

    /**
     * Walks the laid-out rows from the top until one row's texts contain the title; the loop has
     * no bound, so the title must be on one of the rows the list has already laid out.
     */
    private static int rowOf(ListView list, String title) {
        int row = 0;
        while (!texts(list.getChildAt(row)).contains(title)) {
            row++;
        }
        return row;
    }

    @Test
    public void teacherPublishesAClassNoticeAndRemindsWhoHasNotReplied() throws Exception {
        loggedInTeacher();
        NoticeMainActivity main = start(NoticeMainActivity.class, new Intent());
        waitShown(main, "家长会通知");
        ReleseNoticeActivity release = compose(main, "运动会报名", "请在周三前报名参加运动会项目");
        ((CheckBox) release.findViewById(R.id.cb_wb)).setChecked(true);

        // the recipients: the whole class of the teacher
        release.findViewById(R.id.rl_type).performClick();
        // This takes the intent that the release screen started for result; `publish` needs it so
        // that the picker's result can be delivered as the answer to that request.
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        // Robolectric does not run a started activity by itself, so the picker is started by hand
        // from the captured intent.
        NoticeNoticationObjectActivity object = start(NoticeNoticationObjectActivity.class, pick.intent);
        waitShown(object, "王小红");
        assertEquals("确定", ((TextView) object.findViewById(R.id.tv_top_right)).getText().toString());
        // Ticking the group box picks the whole class; in the publish request below, the people
        // list starts with uid 502.
        object.findViewById(R.id.chbGroup).performClick();
        publish(release, pick, object);
        assertTrue(server.requests().toString(), requested("s=campus/publishNotice&userId=201&title=运动会报名&people=[{\"uid\":\"502\"}"));

        // the list reloads; the teacher's own notice with replies shows who has not replied
        waitShown(main, "运动会报名");
        ListView list = main.findViewById(R.id.lv_listview);
        // Row 0 is the notice just published, because the list is newest first, and its
        // not-replied label must be visible for the teacher's own notice.
        TextView notReplied = list.getChildAt(0).findViewById(R.id.tv_no_reply);
        assertTrue(notReplied.isShown());
        notReplied.performClick();
        NoticeNoReplyActivity noReply = next(main, NoticeNoReplyActivity.class);
        waitShown(noReply, "赵小刚");
        assertTrue(shows(noReply, "张小明") && shows(noReply, "回复情况"));
        noReply.findViewById(R.id.tv_top_right).performClick();
        // Waits until the reminder request is sent, then idles so that the toast posted after the
        // response is shown before it is read.
        waitFor(() -> requested("s=campus/alertAgain"));
        idle();
        assertEquals("通知发送成功", ShadowToast.getTextOfLatestToast());
        // The reminder must name every non-replier, in exactly the order 502, 503, 501.
        assertTrue(server.requests().toString(), requested("uList=[\"502\",\"503\",\"501\"]"));
    }

    @Test
    public void teacherPublishesASchoolNoticeToTheSchoolsTeachers() throws Exception {
        loggedInTeacher();
        NoticeMainActivity main = start(NoticeMainActivity.class, new Intent());
        waitShown(main, "家长会通知");
        // Switching to the school tab before `compose` makes the release screen publish a school
        // notice, which is why the request carries `type=2`.
        main.findViewById(R.id.tv_school_notice).performClick();
        waitShown(main, "元旦放假通知");
        ReleseNoticeActivity release = compose(main, "教研活动安排", "周四下午全体教师参加教研活动");

        // the recipients: the school's teachers, ticked by their group
        release.findViewById(R.id.rl_type).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        NoticeNoticationObject2Activity object = start(NoticeNoticationObject2Activity.class, pick.intent);
        // The list is filled after a response, so the test waits for its three group rows before
        // ticking one.
        waitFor(() -> ((ExpandableListView) object.findViewById(R.id.elistView)).getChildCount() == 3);
        // The predicate accepts every box, so this takes the first CheckBox in the first group's
        // row, which ticks that whole group.
        find(((ExpandableListView) object.findViewById(R.id.elistView)).getChildAt(0), CheckBox.class, b -> true).setChecked(true);
        publish(release, pick, object);
        assertTrue(server.requests().toString(), requested("title=教研活动安排&people=[\"201\"") && requested("&type=2"));
        // A new list screen, switched to the school tab, must show the notice. That proves the
        // notice was stored under the school tab and not under the class tab.
        NoticeMainActivity again = start(NoticeMainActivity.class, new Intent());
        again.findViewById(R.id.tv_school_notice).performClick();
        waitShown(again, "教研活动安排");
    }

    @Test
    public void teacherOpensThePupilsAndPicksOne() throws Exception {
        loggedInTeacher();
        NoticeNoticationObject2Activity object = start(NoticeNoticationObject2Activity.class, new Intent());
        waitShown(object, "全体学生");
        // a tap on the group's title opens it; a pupil's own box ticks just the pupil
        touch(object, find(object.getWindow().getDecorView(), "全体学生"));
        waitShown(object, "王小红");
        find(object.getWindow().getDecorView(), "王小红").performClick();
        object.findViewById(R.id.tv_top_right).performClick();
        // Only the one ticked pupil comes back, as a JSON array of ids in the "schoolData" extra.
        assertEquals("[\"502\"]", shadowOf(object).getResultIntent().getStringExtra("schoolData"));
    }

    /** The release screen of the list's tab, with a title and a text. */
    private static ReleseNoticeActivity compose(NoticeMainActivity main, String title, String text) {
        // The top-right control of the list opens the release screen for whichever tab is showing.
        main.findViewById(R.id.rl_top_right).performClick();
        ReleseNoticeActivity release = next(main, ReleseNoticeActivity.class);
        ((EditText) release.findViewById(R.id.et_msg)).setText(title);
        ((EditText) release.findViewById(R.id.mcet_content)).setText(text);
        return release;
    }

    /** The recipients confirmed on their screen come back to the release screen, which publishes. */
    private static void publish(ReleseNoticeActivity release, ShadowActivity.IntentForResult pick, Activity recipients) throws Exception {
        recipients.findViewById(R.id.tv_top_right).performClick();
        // Gives the release screen the picker's result code and intent, as `onActivityResult`
        // would receive them for the request in `pick`.
        shadowOf(release).receiveResult(pick.intent, shadowOf(recipients).getResultCode(), shadowOf(recipients).getResultIntent());
        release.findViewById(R.id.tv_top_right).performClick();
        // The release screen finishing is taken as a successful publish.
        waitFor(release::isFinishing);
    }

    @Test
    public void recipientsConfirmedBeforeTheClassHasComeAreAskedFor() throws Exception {
        loggedInTeacher();
        // created, its class still on the way: the teacher taps 确定 at once
        NoticeNoticationObjectActivity object = org.robolectric.Robolectric.buildActivity(NoticeNoticationObjectActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NoticeNoticationObjectActivity.class)
                        .putExtra("releseType", "0")).create().get();
        // Only `create()` has run and nothing has been idled, so the class has not arrived yet;
        // tapping 确定 with nothing ticked must give the toast below.
        object.findViewById(R.id.tv_top_right).performClick();
        assertEquals("请选择通知对象", ShadowToast.getTextOfLatestToast());
    }
}

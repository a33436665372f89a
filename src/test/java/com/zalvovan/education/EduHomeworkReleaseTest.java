/*
 * Drives a teacher's two-step homework release and checks the recorded server requests. In step
 * one the next button shows a toast and stays put when no class is picked, or when the classes
 * differ in grade or in subject. Only an accepted pick starts step two, with the classes in a
 * serializable "list" extra. Step two takes the text and publishes it, and the homework list then
 * shows it. A second test holds the record button past a shortened time limit and checks that the
 * voice is still kept.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.home.file.activity.HomeWorkReleaseTwoActivity;
import com.zalvovan.education.home.school.activity.HomeWorkActivity;
import com.zalvovan.education.home.school.activity.HomeWorkReleaseActivity;
import com.zalvovan.education.home.school.bean.ClassBean;
import com.zalvovan.education.wiget.AudioRecordButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** A teacher releases homework: classes of one grade and subject, then the text; the list shows it. */
public class EduHomeworkReleaseTest extends EduTestBase {

    /**
     * Sets the class checkbox of one row; rows are counted among the list's laid-out children.
     */
    private static void tick(ListView classes, int row, boolean on) {
        ((CheckBox) classes.getChildAt(row).findViewById(R.id.cb_zh_class)).setChecked(on);
    }

    private static void nextExpectingToast(HomeWorkReleaseActivity step1, int message) throws Exception {
        // The reset clears earlier toasts, so the latest toast can only come from this click.
        ShadowToast.reset();
        step1.findViewById(R.id.tv_next).performClick();
        idle();
        assertEquals(step1.getString(message), ShadowToast.getTextOfLatestToast());
        // Getting rather than peeking also removes any started intent from the queue; null means
        // the refusal kept the teacher on step one.
        assertTrue(shadowOf(step1).getNextStartedActivity() == null);
    }

    @Test
    public void classesMustShareGradeAndSubjectThenTheHomeworkIsListed() throws Exception {
        loggedInTeacher();
        HomeWorkActivity homework = start(HomeWorkActivity.class, new Intent());
        waitShown(homework, "语文作业 12月15日");
        homework.findViewById(R.id.rl_top_right).performClick();
        HomeWorkReleaseActivity step1 = next(homework, HomeWorkReleaseActivity.class);
        waitShown(step1, "三年级四班");
        ListView classes = step1.findViewById(R.id.lv_class);

        // 三年级二班 (grade 3, 语文), 三年级三班 (3, 语文), 四年级一班 (4, 语文), 三年级四班 (3, 数学)
        nextExpectingToast(step1, R.string.homework_release_empty_class);
        // Rows 0 and 2 differ in grade (3 and 4), so the grade toast shows; rows 0 and 3 share
        // grade 3 but differ in subject, so the subject toast shows.
        tick(classes, 0, true);
        tick(classes, 2, true);
        nextExpectingToast(step1, R.string.homework_release_different_grade_post);
        tick(classes, 2, false);
        tick(classes, 3, true);
        nextExpectingToast(step1, R.string.homework_release_different_subject_post);
        tick(classes, 3, false);
        // Rows 0 and 1 are both grade 3 and 语文, so this pick passes, and the picked list keeps row
        // order.
        tick(classes, 1, true);
        step1.findViewById(R.id.tv_next).performClick();

        // Peeked, so the intent stays queued for next() to start step two.
        Intent step2Intent = shadowOf(step1).peekNextStartedActivity();
        @SuppressWarnings("unchecked")
        ArrayList<ClassBean> picked = (ArrayList<ClassBean>) step2Intent.getSerializableExtra("list");
        assertEquals(2, picked.size());
        assertEquals("三年级二班", picked.get(0).getCname());
        assertEquals("三年级三班", picked.get(1).getCname());

        HomeWorkReleaseTwoActivity step2 = next(step1, HomeWorkReleaseTwoActivity.class);
        // the control that publishes says so; the modify screen's button shows nothing here
        assertEquals("发布", ((TextView) step2.findViewById(R.id.tv_top_right)).getText().toString());
        assertEquals("", ((TextView) step2.findViewById(R.id.tv_next)).getText().toString());
        ((EditText) step2.findViewById(R.id.mcet_content)).setText("朗读课文三遍");
        step2.findViewById(R.id.tv_top_right).performClick();
        waitFor(() -> requested("s=course/publishHomework"));
        // The two picked classes go as ids 32 and 33, with their shared subject as sub_id=1.
        assertTrue(server.requests().toString(), requested("contents=朗读课文三遍&cid=[{\"id\":\"32\"},{\"id\":\"33\"}]&sub_id=1"));

        // the list reloads on the release's broadcast
        waitShown(homework, "朗读课文三遍");
    }

    @Test
    public void aVoiceHeldToTheTimeLimitIsKept() throws Exception {
        loggedInTeacher();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeWorkReleaseTwoActivity step2 = start(HomeWorkReleaseTwoActivity.class, new Intent());
        AudioRecordButton record = step2.findViewById(R.id.btnRecord);
        // The field is set by reflection on the button; with a 2 s limit, the 2.5 s hold below
        // runs past it.
        ReflectionHelpers.setField(record, "MAX_TIME", 2); // the limit is 60 s; 2 s here

        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        // The sleep lets 2.5 s of real time pass with the button held, and the up event is stamped
        // 2500 ms to match.
        Thread.sleep(2500);
        idle();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 2500, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        // One entry in the voice list shows that the recording that reached the limit was kept.
        assertEquals(1, ((ListView) step2.findViewById(R.id.lv_voice)).getAdapter().getCount());
    }
}

/*
 * Walks the growth-file screens end to end and checks the recorded server requests. The list opens
 * a file's detail, where a comment and a water are sent and then shown, and a new list's header
 * counts both. A search sets a type, a start date and a keyword, then checks what the result
 * screen receives and requests. A teacher publishes a file in three steps (type and audience, then
 * students, then title and text), and the list picks it up. A last test opens the personal center
 * for a user whose start stored only a phone number.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvovan.education.home.activity.MyNewFileActivity;
import com.zalvovan.education.home.file.activity.FileDetailsActivity;
import com.zalvovan.education.home.file.activity.PersonalCenterActivity;
import com.zalvovan.education.home.file.activity.ReleaseFileOneActivity;
import com.zalvovan.education.home.file.activity.ReleaseFileThreeActivity;
import com.zalvovan.education.home.file.activity.ReleaseFileTwoActivity;
import com.zalvovan.education.home.file.activity.SeachActivity;
import com.zalvovan.education.home.file.activity.SearchResultActivity;
import com.zalvovan.education.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Growth files (tab 3): the list → a file's detail → a comment and water; a search; a teacher's new file. */
public class EduGrowthFileTest extends EduTestBase {

    @Test
    public void growthFileListDetailAndComment() throws Exception {
        loggedInParent();
        MyNewFileActivity files = start(MyNewFileActivity.class, new Intent());
        waitShown(files, "小明的第一次升旗");

        // the title of the row opens the file
        ListView list = files.findViewById(R.id.lv_listview);
        // Only rows the ListView has laid out are its children, so the title must be among the
        // rows shown; the loop stops at the first match.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_tile);
            if (title != null && title.getText().toString().equals("小明的第一次升旗")) {
                list.getChildAt(i).findViewById(R.id.tv_tile).performClick();
                break;
            }
        }
        idle();
        // The detail is started for a result, so it is read from the queue of starts for result,
        // not the plain queue.
        ShadowActivity.IntentForResult open = shadowOf(files).getNextStartedActivityForResult();
        assertEquals(FileDetailsActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("7", open.intent.getStringExtra("com_id"));
        // With true as the default, the check fails both when the extra is missing and when it
        // marks the file as the user's own.
        assertFalse(open.intent.getBooleanExtra("isMyContent", true));

        // The detail is started here from the captured intent, so it gets the same com_id, 7.
        FileDetailsActivity detail = start(FileDetailsActivity.class, open.intent);
        waitShown(detail, "今天小明作为升旗手参加了升旗仪式。");
        assertTrue(shows(detail, "真棒！"));

        ((EditText) detail.findViewById(R.id.et_sendmessage)).setText("为小明点赞");
        detail.findViewById(R.id.btn_send).performClick();
        waitShown(detail, "为小明点赞");
        // The request carries the file's com_id 7 and the parent's uid 101, which ties the comment
        // to both.
        assertTrue(server.requests().toString(), requested("s=comment/sendComment&com_id=7&from_user=101"));

        // water: the user joins the file's waterers, shown beside the first one
        detail.findViewById(R.id.ll_jiaohua).performClick();
        waitShown(detail, "王芳、张伟等2人浇了花");
        assertTrue(server.requests().toString(), requested("s=Comment/water&com_id=7&userId=101"));

        // the header counts the user's water and comment
        MyNewFileActivity again = start(MyNewFileActivity.class, new Intent());
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_count_comment)).length() > 0);
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_count_water)).getText().toString());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_count_comment)).getText().toString());
    }

    @Test
    public void searchByTypeDatesAndKeyword() throws Exception {
        loggedInParent();
        MyNewFileActivity files = start(MyNewFileActivity.class, new Intent());
        waitShown(files, "小明的第一次升旗");
        files.findViewById(R.id.iv_head_search).performClick();
        SeachActivity search = next(files, SeachActivity.class);
        idle();
        // the types are offered; from 2025-12-01 (the file is of 2025-12-15), type 活动, keyword 升旗
        ((Spinner) search.findViewById(R.id.sp_type)).setSelection(2);
        search.findViewById(R.id.tv_from_time).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 2025, 11, 1 is 1 December 2025, two weeks
        // before the file's date.
        from.updateDate(2025, 11, 1);
        from.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) search.findViewById(R.id.et_keyword_content)).setText("升旗");
        // The idle lets the date choice and the keyword settle before the next button is pressed.
        idle();
        search.findViewById(R.id.tv_next).performClick();

        SearchResultActivity result = next(search, SearchResultActivity.class);
        assertEquals("2", result.getIntent().getStringExtra("type"));
        waitShown(result, "小明的第一次升旗");
        assertTrue(server.requests().toString(), requested("s=comment/search&type=2&uid=101"));
    }

    @Test
    public void teacherPublishesAFileForAClass() throws Exception {
        loggedInTeacher();
        MyNewFileActivity files = start(MyNewFileActivity.class, new Intent());
        waitShown(files, "小明的第一次升旗");
        // the header: the teacher's age
        TextView age = files.findViewById(R.id.tv_growUp);
        waitFor(() -> age.length() > 0);
        // The age text is the failure message, so a failure shows what was displayed; "35岁2个月"
        // would match, while a bare year count would not.
        assertTrue(age.getText().toString(), age.isShown() && age.getText().toString().matches("\\d+岁\\d+个月"));
        files.findViewById(R.id.rl_top_right_add).performClick();
        ReleaseFileOneActivity one = next(files, ReleaseFileOneActivity.class);
        ((RadioGroup) one.findViewById(R.id.rg_type)).getChildAt(0).performClick();
        // not to everyone: the students are chosen in step 2
        ((CompoundButton) one.findViewById(R.id.cb_all)).setChecked(false);
        one.findViewById(R.id.tv_next).performClick();

        ReleaseFileTwoActivity two = next(one, ReleaseFileTwoActivity.class);
        waitShown(two, "三年级二班");
        ExpandableListView classes = two.findViewById(R.id.listView);
        // Ticking the first class's group checkbox selects its students, who appear in the request
        // as 502 and then 501.
        classes.getChildAt(0).findViewById(R.id.cb_group).performClick();
        two.findViewById(R.id.tv_next).performClick();

        ReleaseFileThreeActivity three = next(two, ReleaseFileThreeActivity.class);
        ((EditText) three.findViewById(R.id.et_title)).setText("班级朗读比赛");
        ((EditText) three.findViewById(R.id.met_content)).setText("全班同学参加了朗读比赛。");
        three.findViewById(R.id.tv_next).performClick();
        waitFor(() -> requested("s=comment/publishRecord"));
        // type=1 comes from the first radio button, the student list holds 502 then 501, and
        // userId=201 is the teacher; both halves of the body must be present.
        assertTrue(server.requests().toString(), requested("s=comment/publishRecord&type=1&list=[{\"userid\":\"502\",\"fullname\":\"王小红\"}")
                && requested("{\"userid\":\"501\",\"fullname\":\"张小明\"}]&all=0&userId=201"));

        // the list reloads on the publish's broadcast
        waitShown(files, "班级朗读比赛");
    }

    @Test
    public void visitorOpensThePersonalCenter() throws Exception {
        // a host user without a school account: the start stored no sex and no type
        Utils.getSharePreferenUser(RuntimeEnvironment.getApplication()).putString("regmobile", USER);
        PersonalCenterActivity center = start(PersonalCenterActivity.class, new Intent());
        idle();
        // With no stored type the relationship reads "未知", and the unknown-sex view is the one
        // shown.
        assertEquals("未知", ((TextView) center.findViewById(R.id.tv_relationship)).getText().toString());
        assertTrue(center.findViewById(R.id.tv_sex_unknow).isShown());
    }
}

/*
 * Checks, as a logged-in parent under Robolectric, the school information screens against the test
 * server. The screens covered are the address book and its search by name or phone number, the bus
 * list and a bus's detail, the exam list and one exam's scores, the school introduction page (for
 * the parent's own school, or one a visitor picks), and teachers by section and subject down to a
 * single teacher. Lists are opened by item clicks, and the intent each click starts is checked
 * before `next` starts the screen.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvovan.education.home.school.activity.AddressListActivity;
import com.zalvovan.education.home.school.activity.ParentGradQueryActivity;
import com.zalvovan.education.home.school.activity.ParentGradeQueryDetailActivity;
import com.zalvovan.education.home.school.activity.SchoolCarActivity;
import com.zalvovan.education.home.school.activity.SchoolCarDetailActivity;
import com.zalvovan.education.home.school.activity.SchoolIntroductionActivity;
import com.zalvovan.education.home.school.activity.SelectTeachersGradeActivity;
import com.zalvovan.education.home.school.activity.TeacherFormActivity;
import com.zalvovan.education.home.school.activity.TeacherMsgDetailActivtiy;
import com.zalvovan.education.home.school.activity.VisitorSelectSchoolActivity;

import org.junit.Test;

/** The school tiles a parent reads: address book (with its search), school bus, grades, the school's introduction, teachers by subject. */
public class EduSchoolInfoTest extends EduTestBase {

    @Test
    public void addressBookListsTheSchoolsContactsAndTheSearchFilters() throws Exception {
        loggedInParent();
        AddressListActivity book = start(AddressListActivity.class, new Intent());
        waitShown(book, "校办公室");
        assertTrue(shows(book, "李老师") && shows(book, "13700137000"));
        // The contacts are asked for the parent's school, sid 1.
        assertTrue(server.requests().toString(), requested("s=campus/getContacts") && requested("sid=1"));

        ((EditText) book.findViewById(R.id.custom_search_edit)).setText("王");
        // Idling lets the filter the search text started take effect before the rows are read.
        idle();
        assertTrue(shows(book, "王老师"));
        assertFalse(shows(book, "校办公室"));

        // by phone number too
        ((EditText) book.findViewById(R.id.custom_search_edit)).setText("0208888");
        idle();
        assertTrue(shows(book, "校办公室"));
        assertFalse(shows(book, "王老师"));
    }

    @Test
    public void schoolBusListThenDetail() throws Exception {
        loggedInParent();
        SchoolCarActivity buses = start(SchoolCarActivity.class, new Intent());
        waitShown(buses, "粤A12345");

        ListView lv = buses.findViewById(R.id.lv_listview);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent intent = shadowOf(buses).peekNextStartedActivity();
        assertEquals("1", intent.getStringExtra("id"));
        // The bus row passes its id and its image path on to the detail screen.
        assertEquals("http://edu.example/upload/bus/1.jpg", intent.getStringExtra("imagePath"));

        SchoolCarDetailActivity detail = next(buses, SchoolCarDetailActivity.class);
        waitShown(detail, "东门—体育中心—实验小学");
        // The detail shows the route in both directions.
        assertTrue(shows(detail, "一号校车") && shows(detail, "实验小学—体育中心—东门"));
    }

    @Test
    public void parentGradesExamListThenScores() throws Exception {
        loggedInParent();
        ParentGradQueryActivity exams = start(ParentGradQueryActivity.class, new Intent());
        waitShown(exams, "2026学年第一学期期中考试");

        ListView lv = exams.findViewById(R.id.listview);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        Intent intent = shadowOf(exams).peekNextStartedActivity();
        assertEquals("5", intent.getStringExtra("id"));
        assertEquals("2026学年第一学期期中考试", intent.getStringExtra("title"));

        ParentGradeQueryDetailActivity scores = next(exams, ParentGradeQueryDetailActivity.class);
        waitShown(scores, "语文");
        // The scores are fetched with a GET carrying the parent's uid.
        assertTrue(server.requests().toString(), requested("GET ") && requested("s=Score/my_score") && requested("uid=101"));
        // the subject rows and, from the last row, the totals
        assertTrue(shows(scores, "数学") && shows(scores, "92") && shows(scores, "188") && shows(scores, "继续努力"));
    }

    @Test
    public void schoolIntroductionShowsTheSchoolsPage() throws Exception {
        loggedInParent();
        SchoolIntroductionActivity intro = start(SchoolIntroductionActivity.class, new Intent());
        // The page address carries the parent's school id, sid 1, and `webPage` fetches its
        // content.
        String url = shadowOf((WebView) intro.findViewById(R.id.webview_help)).getLastLoadedUrl();
        assertEquals("http://api.campus.example/wwwroot/api.php?s=Campus/schoolInfo/sid/1", url);
        String page = webPage(url);
        assertTrue(page, page.contains("实验小学") && page.contains("求真 向善 尚美"));

        // a visitor picks 第二中学
        VisitorSelectSchoolActivity pick = start(VisitorSelectSchoolActivity.class,
                new Intent().putExtra("target", SchoolIntroductionActivity.class.getName()));
        waitShown(pick, "第二中学");
        tap(pick, "第二中学");
        SchoolIntroductionActivity second = next(pick, SchoolIntroductionActivity.class);
        // The second school's introduction page must name that school.
        page = webPage(shadowOf((WebView) second.findViewById(R.id.webview_help)).getLastLoadedUrl());
        assertTrue(page, page.contains("第二中学"));
    }

    @Test
    public void teachersBySectionAndSubjectThenOneTeacher() throws Exception {
        loggedInParent();
        // The "action" extra is "2" here.
        SelectTeachersGradeActivity sections = start(SelectTeachersGradeActivity.class, new Intent().putExtra("action", "2"));
        waitShown(sections, "低年级");
        assertTrue(shows(sections, "高年级") && shows(sections, "语文") && shows(sections, "数学"));

        ViewPager pager = sections.findViewById(R.id.select_teachers_grade_viewpager);
        // The first pager page is the first section, 低年级, and row 1 of its subject list is the
        // second subject, which goes on as subject_id "2".
        ListView subjects = pager.getChildAt(0).findViewById(R.id.empty_listview);
        subjects.performItemClick(subjects.getChildAt(1), 1, 1);
        Intent intent = shadowOf(sections).peekNextStartedActivity();
        assertEquals("2", intent.getStringExtra("subject_id"));
        TeacherFormActivity teachers = next(sections, TeacherFormActivity.class);
        waitShown(teachers, "王老师");
        // Only that subject's teachers are listed.
        assertFalse(shows(teachers, "李老师"));

        GridView grid = teachers.findViewById(R.id.gv_grid);
        // Clicking the first teacher in the grid opens that teacher's detail, with its
        // description.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TeacherMsgDetailActivtiy teacher = next(teachers, TeacherMsgDetailActivtiy.class);
        waitShown(teacher, "数学教师，擅长思维训练。");
        assertTrue(shows(teacher, "王老师"));
    }
}

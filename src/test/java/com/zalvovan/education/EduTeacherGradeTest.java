/*
 * Checks the teacher side of the grade query under Robolectric. `SplashActivity.ywxAutoLogin` is
 * given the extras that a host app sends for the "edu_grade" menu, and it must open the grade
 * query screen. On that screen, `pickFirst` takes the first row of each condition chooser in turn
 * (grade, class, subject, exam), and the query then opens the class's scores. The other test
 * checks that a class before a grade, or a query before any condition, is refused with a toast and
 * sends no request.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.zalvovan.education.home.school.activity.TeacherGradQueryActivity;
import com.zalvovan.education.home.school.activity.TeacherGradQueryResultActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Grades, teacher side: the teacher comes in from the host app → grade, class, subject, exam → the class's scores; conditions in order. */
public class EduTeacherGradeTest extends EduTestBase {

    /** Opens a condition's chooser and takes its first row; the grades, loaded with the screen, are tapped until they are in. */
    private static void pickFirst(TeacherGradQueryActivity query, int rowId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The latest popup before the click is kept, so a new chooser can be told apart from an
        // old one.
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        query.findViewById(rowId).performClick();
        waitFor(() -> {
            // The grades load with the screen, so an early tap on the grade row opens nothing; the
            // row is tapped again on each poll until a new popup appears. Other rows are clicked
            // only once.
            if (rowId == R.id.rl_select_grade && shadowOf(app).getLatestPopupWindow() == before) {
                query.findViewById(rowId).performClick();
            }
            return shadowOf(app).getLatestPopupWindow() != before;
        });
        // `tv_ture` confirms the chooser's first row, and idling applies the choice.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ture).performClick();
        idle();
    }

    @Test
    public void teacherFromTheHostQueriesAClassesScores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `hostUser` is given the host's mobile number, the same one passed below as "username"
        // and "regmobile".
        hostUser("13900139000");
        // as $.jumpActivityOrHtml builds it for the menu "edu_grade" with the host's logged-in user
        Intent regIntent = new Intent(app, SplashActivity.class).setAction(Intent.ACTION_VIEW);
        Bundle b = new Bundle();
        b.putString("username", "13900139000");
        b.putString("password", "123456");
        b.putString("regmobile", "13900139000");
        b.putString("targetActivityKey", "edu_grade");
        SplashActivity.ywxAutoLogin(app, regIntent.putExtras(b));
        // The login answers asynchronously, so the test waits until the application starts the
        // target screen.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(TeacherGradQueryActivity.class.getName(), opened.getComponent().getClassName());

        // Robolectric does not run the started intent by itself, so the query screen is started by
        // hand from it.
        TeacherGradQueryActivity query = start(TeacherGradQueryActivity.class, opened);
        pickFirst(query, R.id.rl_select_grade);
        pickFirst(query, R.id.rl_select_class);
        pickFirst(query, R.id.rl_select_subject);
        pickFirst(query, R.id.rl_select_type);
        assertTrue(shows(query, "三年级") && shows(query, "三年级二班") && shows(query, "语文"));
        assertTrue(shows(query, "2026学年第一学期期中考试"));

        query.findViewById(R.id.tv_btn_query).performClick();
        TeacherGradQueryResultActivity result = next(query, TeacherGradQueryResultActivity.class);
        waitShown(result, "王小红");
        // Only students of 三年级二班 are listed, with their student numbers and scores.
        assertTrue(shows(result, "张小明") && shows(result, "S2021032") && shows(result, "92") && shows(result, "88"));
        // the other class's student is not in 三年级二班
        assertFalse(shows(result, "陈小华"));
    }

    @Test
    public void conditionsAreTakenInOrderBeforeAQuery() throws Exception {
        loggedInTeacher();
        // The count is taken first, so that the request sent for the grades when the screen opens
        // can be told apart.
        int before = server.requests().size();
        TeacherGradQueryActivity query = start(TeacherGradQueryActivity.class, new Intent());
        waitFor(() -> server.requests().size() > before); // the grades, asked with the screen
        // From here on the count must not grow, because both refused taps below are answered
        // locally.
        int asked = server.requests().size();
        // a class before a grade, a query before every condition: refused, nothing asked
        query.findViewById(R.id.rl_select_class).performClick();
        // Choosing a class before a grade gives the "first grade" toast.
        assertEquals(query.getString(R.string.score_inquiry_first_grade), ShadowToast.getTextOfLatestToast());
        query.findViewById(R.id.tv_btn_query).performClick();
        assertEquals(query.getString(R.string.score_inquiry_no_condition), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(asked, server.requests().size());
        // A refused query starts no screen.
        assertEquals(null, shadowOf(query).getNextStartedActivity());
    }
}

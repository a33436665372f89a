/*
 * Checks the two ways the education module is entered from the host app's menu and reads each
 * started screen from the application's shadow. The first test builds the host's intent and passes
 * it to SplashActivity.ywxAutoLogin, then checks the screen opened, the login request and the user
 * saved in the shared preferences. The second test sets a host user in MyApplication and goes
 * through $.jumpActivityOrHtml. Its login is refused, so the school picker opens, and the school
 * tab then hides its identity switch.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.education.home.activity.MySchoolActivity;
import com.zalvovan.education.home.school.activity.HomeWorkActivity;
import com.zalvovan.education.home.school.activity.SelectTeachersGradeActivity;
import com.zalvovan.education.home.school.activity.VisitorSelectSchoolActivity;
import com.zalvovan.education.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Entry from the host app's menu: SplashActivity.ywxAutoLogin logs in with the host user and opens the menu's
 * screen; a host user without a school account enters a visitors' menu as a visitor.
 */
public class EduEntryFromHostTest extends EduTestBase {

    @Test
    public void hostUserIsLoggedInAndTheMenusScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as $.jumpActivityOrHtml builds it for the menu "edu_work" with the host's logged-in user
        Intent regIntent = new Intent();
        regIntent.setClass(app, SplashActivity.class);
        regIntent.setAction(Intent.ACTION_VIEW);
        Bundle b = new Bundle();
        b.putString("username", "13800138000");
        b.putString("password", "123456");
        b.putString("regmobile", "13800138000");
        b.putString("targetActivityKey", "edu_work");
        regIntent.putExtras(b);
        SplashActivity.ywxAutoLogin(app, regIntent);
        // The test waits for the start instead of reading it at once; peeking leaves the intent
        // queued for the get on the next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeWorkActivity.class.getName(), opened.getComponent().getClassName());
        // The start comes from the application context, not an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(server.requests().toString(), requested("POST https://edu.api.example/wwwroot/api.php?s=login/index"));
        // The preferences must now hold the logged-in user: uid "101", type "4" and the phone
        // number as userCode.
        assertEquals("101", Utils.getSharePreferenUser(app).getString("uid", ""));
        assertEquals("4", Utils.getSharePreferenUser(app).getString("type", ""));
        assertEquals("13800138000", Utils.getSharePreferenUser(app).getString("userCode", ""));
    }

    @Test
    public void hostUserWithoutSchoolAccountEntersAVisitorsMenu() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        UserInfoMod host = new UserInfoMod();
        host.setUserId("2");
        host.setUserCode("13600136000");
        host.setPassWord("123456");
        host.setRegmobile("13600136000");
        // The dispatch below runs for this host user, whose number has no school account.
        MyApplication.getInstance().setUserInfo(host, new UserExt());

        // the menu key 教师风采 through the host's dispatch
        $.jumpActivityOrHtml(app, 0, "edu_mien", "");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(VisitorSelectSchoolActivity.class.getName(), opened.getComponent().getClassName());
        // The menu's own screen is not opened directly; it travels as the "target" extra of the
        // school picker.
        assertEquals(SelectTeachersGradeActivity.class.getName(), opened.getStringExtra("target"));
        assertTrue(server.requests().toString(), requested("s=login/index"));
        // the school's pictures of the refused answer are kept for the visitor's home page
        assertTrue(Utils.getSharePreferenUser(app).getString("default_img", "").contains("school1.jpg"));
        // No type was stored because the login was refused, so the visitor has no school role.
        assertEquals("", Utils.getSharePreferenUser(app).getString("type", ""));

        // the visitors' school tab: no identity to switch to
        MySchoolActivity school = start(MySchoolActivity.class, new Intent());
        // The tab requests the user's identities; the idle lets the answer reach the view before
        // the top-right control is checked.
        waitFor(() -> requested("s=User/getMultipleIdentity"));
        idle();
        assertFalse(school.findViewById(R.id.rl_top_right).isShown());
    }
}

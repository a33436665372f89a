package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.AppStartTest;
import com.zalvovan.education.home.activity.MyInteractionActivity;
import com.zalvovan.education.home.activity.MySchoolActivity;
import com.zalvovan.education.home.school.activity.NoticeMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** After the login, the main shell: the school tab (banner, tiles), a tile, the chat tab. */
@RunWith(RobolectricTestRunner.class)
// the sandbox of AppStartTest (same graphics mode, same shadows): in a sandbox that other tests used with the
// plain Activity shadow, the activities' classes keep that shadow and RealParent can't take its place
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class EduMainTabsTest extends EduTestBase {

    private static Activity current(MainActivity main) {
        LocalActivityManager lam = ReflectionHelpers.getField(main, "lam");
        return lam.getCurrentActivity();
    }

    @Test
    public void loginThenSchoolTabTileAndChatTab() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);

        Activity school = current(main);
        assertEquals(MySchoolActivity.class, school.getClass());
        waitFor(() -> requested("/upload/banner/school1.jpg"));
        assertTrue(shows(school, "通知公告") && shows(school, "成绩查询"));
        assertTrue(server.requests().toString(), requested("/upload/banner/school1.jpg")
                && requested("s=campus/getIndexNewsCount") && requested("s=user/getStudentsList&userId=101"));

        school.findViewById(R.id.ll_news).performClick();
        Intent tile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeMainActivity.class.getName(), tile.getComponent().getClassName());

        main.findViewById(R.id.ll_interaction).performClick();
        idle();
        Activity chats = current(main);
        assertEquals(MyInteractionActivity.class, chats.getClass());
        waitShown(chats, "三年级二班家长群");
    }
}

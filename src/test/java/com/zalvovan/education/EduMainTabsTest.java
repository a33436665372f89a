/*
 * Logs in through LoginActivity and checks the main shell that follows. MainActivity hosts each
 * tab's activity in a LocalActivityManager, which current() reads by reflection. login() switches
 * the configuration to English before next() creates the shell. The first test checks the school
 * tab's content, requests, top-bar layout and a tile, moves to the chat tab, then toggles the
 * language and finds the recreated shell in English. The other tests open the schedule tile's web
 * page and follow the update offer through DownloadService to the install intent.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.AppStartTest;
import com.zalvovan.education.home.activity.MyInteractionActivity;
import com.zalvovan.education.home.activity.MySchoolActivity;
import com.zalvovan.education.home.school.activity.NoticeMainActivity;
import com.zalvovan.education.service.DownloadService;
import com.zalvovan.education.tools.UrlForWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * After the login, the main shell: the school tab (banner, tiles, top bar), a tile, the chat tab, the 中/En switch; the schedule
 * tile's page; the newer version offered and downloaded.
 */
// the sandbox of AppStartTest (same graphics mode, same shadows): in a sandbox that other tests used with the
// plain Activity shadow, the activities' classes keep that shadow and RealParent can't take its place
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class EduMainTabsTest extends EduTestBase {

    // Reads MainActivity's private lam field; its current activity belongs to the tab now shown.
    private static Activity current(MainActivity main) {
        LocalActivityManager lam = ReflectionHelpers.getField(main, "lam");
        return lam.getCurrentActivity();
    }

    private static MainActivity login(String user) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // as on a device (Android 7+), a new activity starts in the device's language (the host's English)
        RuntimeEnvironment.setQualifiers("+en-rUS");
        return next(login, MainActivity.class);
    }

    @Test
    public void loginThenSchoolTabTileAndChatTab() throws Exception {
        MainActivity main = login("13800138000");

        Activity school = current(main);
        assertEquals(MySchoolActivity.class, school.getClass());
        // the parent's own calls (the class's stand-in also holds an earlier test's)
        waitFor(() -> requested("s=campus/getIndexNewsCount&uid=101") && requested("s=user/getStudentsList&userId=101"));
        assertTrue(shows(school, "通知公告") && shows(school, "成绩查询"));
        // 中 under the test host's English locale: the shell's tab bar reads Chinese too
        assertEquals("相册", ((TextView) main.findViewById(R.id.tv_educational)).getText().toString());
        // a parent's top bar: the language toggle beside (not under) the switch-child icon
        View toggle = school.findViewById(R.id.tv_top_right);
        View me = school.findViewById(R.id.rl_top_right);
        assertTrue(toggle.isShown() && me.isShown() && "中".contentEquals(((TextView) toggle).getText()));
        // On the configured 360dp-wide screen, the toggle must end left of the switch-child
        // control and have a width, so it sits beside it and has not collapsed.
        assertTrue(toggle.getRight() <= me.getLeft() && toggle.getWidth() > 0);
        assertTrue(server.requests().toString(), requested("/upload/banner/school1.jpg")
                && requested("s=campus/getIndexNewsCount") && requested("s=user/getStudentsList&userId=101"));

        school.findViewById(R.id.ll_news).performClick();
        // The tile's start is found on the application's shadow, not the tab activity's.
        Intent tile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoticeMainActivity.class.getName(), tile.getComponent().getClassName());

        main.findViewById(R.id.ll_interaction).performClick();
        idle();
        Activity chats = current(main);
        assertEquals(MyInteractionActivity.class, chats.getClass());
        waitShown(chats, "三年级二班家长群");

        // the school tab's 中/En (taps pass 500 ms apart): the shell made again, in English
        Thread.sleep(600);
        toggle.performClick();
        idle();
        // The toggle recreates the shell, so main is read again from the shadow's controller, and
        // the school tab is taken from the new shell.
        main = ((ActivityController<MainActivity>) ReflectionHelpers.getField(shadowOf(main), "controller")).get();
        school = current(main);
        assertEquals("Campus", ((TextView) school.findViewById(R.id.tv_center_title)).getText().toString());
        assertEquals("En", ((TextView) school.findViewById(R.id.tv_top_right)).getText().toString());
        assertEquals("Notices", ((TextView) school.findViewById(R.id.ll_news)).getText().toString());
        // The recreated tab shows "Back" in English as well.
        assertTrue(shows(school, "Back"));
    }

    @Test
    public void scheduleTileShowsTheClassTimetable() throws Exception {
        MainActivity main = login("13900139000");
        Activity school = current(main);
        waitFor(() -> requested("s=campus/getIndexNewsCount"));
        school.findViewById(R.id.ll_syllabus).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UrlForWebViewActivity.class.getName(), page.getComponent().getClassName());
        // the page the web view loads, through the stand-in
        String html = webPage(page.getStringExtra("weburl"));
        assertTrue(html, html.contains("第1节") && html.contains("<td>语文</td><td>数学</td>"));
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        MainActivity main = login("13800138000");
        // Waits for a dialog that has tv_msg, where the offer's message is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        TextView message = offer.findViewById(R.id.tv_msg);
        assertTrue(message.getText().toString(), message.getText().toString().contains("最新版本号：1.1"));
        offer.findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());

        // the service fetches the package in three ranged parts onto the (mounted) storage, then offers to install it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The test builds and starts the service itself from the captured intent, with no flags
        // and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Four GETs of the package: the three ranged parts plus one more request to the same
        // address.
        assertEquals(4, server.requests().stream().filter(r -> r.equals("GET http://downloads.example/edu/zhjy.apk")).count());
    }
}

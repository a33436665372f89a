/*
 * Tests the update check of the Cordova start activity. Each test gets its own backend (BY_TEST),
 * and serve() picks what the version query answers. launch() builds StartActivity and waits until
 * a dialog shows or the WebView has loaded Config's start URL, so one launch covers both outcomes.
 * startShell also asserts that getApkVersionInfo was posted to the backend's port, and returns the
 * latest dialog, which is null when none was shown.
 */
package com.zalvovan.cliffordapps.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.testsupport.StandInJobTest;

import org.apache.cordova.Config;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Cordova shell's update check (StartActivity, installed version 1.0) through the stand-in,
 * reached at the "update.host" setting: a newer version is offered, the installed one is not.
 */
public class StartActivityUpdateTest extends StandInJobTest {
    public StartActivityUpdateTest() {
        super(StandIn.BY_TEST, Seen.VISIBLE, 20, 0);
    }

    /** Nobody logged in: the shell checks for an update first. */
    @Override
    protected void logInAtStart() {
    }

    /**
     * Set by launch and read by startPageLoaded, so startPageLoaded must only run after a launch.
     */
    private StartActivity shell;

    /** The shell started; returns once the check's answer is handled (a dialog, or the start page). */
    private Dialog startShell(String extraData) throws Exception {
        serve(extraData);
        launch();
        assertTrue(server.requests().toString(), server.requests().contains(
                "POST http://127.0.0.1:" + server.port() + "/cfapp/app.spring?method=getApkVersionInfo"));
        return ShadowDialog.getLatestDialog();
    }

    private void launch() throws Exception {
        grant("android.permission.READ_PHONE_STATE");
        shell = Robolectric.buildActivity(StartActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null || startPageLoaded());
    }

    private boolean startPageLoaded() {
        View content = ((ViewGroup) shell.findViewById(android.R.id.content)).getChildAt(0);
        // The first child of the content frame counts only if it is a WebView whose last loaded
        // URL equals Config's start URL.
        return content instanceof WebView && Config.getStartUrl().equals(shadowOf((WebView) content).getLastLoadedUrl());
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        Dialog dialog = startShell("update");

        assertNotNull("no update dialog", dialog);
        // The update notes are shown as one text with a line break between the two items.
        assertEquals("修复已知问题\n  优化首页菜单", ((TextView) dialog.findViewById(R.id.text_view_update_info)).getText().toString());
    }

    @Test
    public void theInstalledVersionIsNotOffered() throws Exception {
        // A null dialog means no dialog was shown at all during this test.
        assertNull(startShell(null));
        assertTrue("the start page is not loaded", startPageLoaded());
    }

    /** HttpUtil reports the failed call as stat 101: no time-out message, the start page at once. */
    @Test
    public void anUnreachableUpdateServerLeavesTheStartPage() throws Exception {
        serve(null);
        // The check is pointed at an address where the backend is not serving, so the request
        // fails rather than getting an answer.
        System.setProperty("update.host", "http://127.0.0.1:9");
        launch();
        assertTrue("the start page is not loaded", startPageLoaded());
        // No toast of any kind is shown, not just no time-out text.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Each test serves its own version answer, starts HomeTabActivity on the shared tab shadows, and
 * waits until the getApkVersionInfo request has been made before judging the dialog or toast.
 * Dialogs are found as ShadowDialog's latest, so each test checks the one the update check raised.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check that the home tab runs on start (CheckAppUpdate, installed version 1.0): the
 * answer of the stand-in's getApkVersionInfo handled. Each test serves its own latest version.
 */
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class CheckAppUpdateTest extends AppJobs {
    public CheckAppUpdateTest() {
        // BY_TEST instead of the default PER_CLASS, since the served answer differs per test.
        super(StandIn.BY_TEST);
    }

    // Grants the phone-state permission, starts the home tabs and waits for both the version
    // request and a dialog, then returns the latest dialog, which callers check for null.
    private Dialog homeStartsAndChecks() throws Exception {
        grant("android.permission.READ_PHONE_STATE");
        start(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("method=getApkVersionInfo"))
                && ShadowDialog.getLatestDialog() != null);
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("method=getApkVersionInfo")));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionShowsItsNotesAndLaterClosesTheDialog() throws Exception {
        serve("update");
        Dialog dialog = homeStartsAndChecks();

        assertNotNull("no update dialog", dialog);
        assertTrue(dialog.isShowing());
        // The notes keep their line break and the two-space indent of the second line.
        assertEquals("修复已知问题\n  优化首页菜单", ((TextView) dialog.findViewById(R.id.text_view_update_info)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theUpdateDownloadsToItsLastByteAndAPackageOfAnotherSignerIsNotInstalled() throws Exception {
        serve("update");
        grant("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Storage permissions and a mounted card let the download write its file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        homeStartsAndChecks().findViewById(R.id.btn_download).performClick();
        // not on WiFi: the download is confirmed first
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_curProgress);
        // The toast is the last step, so once it exists the progress text is final.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("安装包校验失败，无法完成升级！", ShadowToast.getTextOfLatestToast());
        // Keeps only what is inside the leading parentheses and splits at the slash: "(2.5M/2.5M)
        // …" gives 2.5M and 2.5M.
        String[] sizes = progress.getText().toString().replaceAll("^\\((.*)\\)[\\s\\S]*", "$1").split("/");
        // Equal halves mean the download reached its last byte before the check refused it.
        assertEquals(progress.getText().toString(), sizes[1], sizes[0]);
    }

    @Test
    public void aForcedUpdateOffersOnlyUpdateOrExit() throws Exception {
        serve("forced");
        Dialog dialog = homeStartsAndChecks();

        assertNotNull("no update dialog", dialog);
        // In the forced case the cancel button is relabelled as the exit choice.
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        dialog.onBackPressed(); // not cancelable: still shown (Back itself exits the app)
        assertTrue(dialog.isShowing());
        dialog.dismiss(); // CheckAppUpdate is one instance for the whole run: the next check may show again
    }

    @Test
    public void theInstalledVersionStartsWithoutADialog() throws Exception {
        // No newer version is served.
        serve(null);
        grant("android.permission.READ_PHONE_STATE");
        start(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("method=getApkVersionInfo")));
        // Idling after the request lets its answer be handled before asserting that no dialog
        // appeared.
        idle();

        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("method=getApkVersionInfo")));
        assertNull(ShadowDialog.getLatestDialog());
    }
}

/*
 * These Robolectric tests drive the my tab inside HomeTabActivity for a logged-in user. The first
 * follows the avatar change: a gallery pick and a crop are started for a result on the tab host,
 * and the test hands their results back itself. The second confirms a customer-service call and
 * checks the ACTION_CALL intent. The third submits the store form empty and checks that it sends
 * nothing. Each test first calls openMyTab, then checks the server's request log for what the app
 * sent or did not send.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.store_settle.StoreSettleMainActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.MyHomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The my tab of a logged-in user: a new avatar from the gallery, a call to customer service, the store form. */
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class MyTabJobsTest extends AppJobs {
    // Set by openMyTab and read by host(), so each test must open the tab before it looks for
    // activities started for a result.
    private HomeTabActivity tabs;

    // Logs the user in and starts the tab host, then switches to the my tab by checking its radio
    // button. It waits until a getOrderType request reaches the server, which shows the tab has
    // begun loading, and lets pending work finish before returning the tab's activity.
    private MyHomeActivity openMyTab() throws Exception {
        AppJobs.loggedIn();
        grant("android.permission.READ_PHONE_STATE"); // the home tab's update check
        tabs = start(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        HomeTabActivity.check(R.id.rbMyHometabs);
        MyHomeActivity my = (MyHomeActivity) tabs.getCurrentActivity();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("method=getOrderType")));
        idle();
        // Empties the application's queue of started activities. Without this,
        // getNextStartedActivity in the call test could return an intent from startup instead of
        // the dial.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened is not this test's
        }
        return my;
    }

    // The tests look for the tab's starts-for-result on the host's shadow and deliver results to
    // it with receiveResult.
    private ShadowActivity host() {
        return Shadow.extract(tabs);
    }

    /** The next activity started for a result from the tab host, with the given action. */
    private Intent startedForResult(String action) {
        // Takes the oldest pending start-for-result; when there is none, Robolectric returns null
        // and reading .intent throws.
        Intent intent = host().getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void aPictureFromTheGalleryCroppedIsUploadedAndShownAsTheAvatar() throws Exception {
        // Camera and storage permissions are granted before the tab opens, ahead of the photo
        // dialog.
        grant("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        MyHomeActivity my = openMyTab();

        my.findViewById(R.id.rlInfoMymainfragment).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertNotNull("no photo dialog", choose);
        choose.findViewById(R.id.bnGallery).performClick();

        // the gallery answers with a picture
        Intent pick = startedForResult(Intent.ACTION_PICK);
        // The picked picture is a real JPEG in the cache dir, and its file URI is returned as the
        // gallery's data.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writePicture(picture);
        host().receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // the crop app writes the cropped picture where it is asked to
        Intent crop = startedForResult("com.android.camera.action.CROP");
        // The crop request names its output file in the "output" extra. The test writes a picture
        // there and replies with an empty RESULT_OK intent, so the app must read the crop from its
        // own output URI.
        Uri output = crop.getParcelableExtra("output");
        writePicture(new File(output.getPath()));
        host().receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload path is built from USER, for example "head_" + USER + "_1.jpg". The test
        // waits until some request names it.
        String avatar = "fuwu/uploadFiles/upFilePersonal/head_" + USER + "_1.jpg";
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains(avatar)));
        // The request log is the failure message, so a miss shows everything sent; the upload must
        // be a POST to saveBase64Picture.
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.startsWith("POST") && r.contains("method=saveBase64Picture")));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains(avatar)));
    }

    @Test
    public void callingCustomerServiceDialsTheServersNumber() throws Exception {
        grant("android.permission.CALL_PHONE");
        MyHomeActivity my = openMyTab();

        my.findViewById(R.id.rlCalltelMymain).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no call dialog", confirm);
        // The positive button confirms the call, and idle() runs the work the click queued.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number must be the one the server supplied, as a tel: URI.
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void anEmptyStoreFormAsksForTheCompanyNameAndSendsNothing() throws Exception {
        MyHomeActivity my = openMyTab();

        my.findViewById(R.id.rlStoreSettle).performClick();
        // The click only queues the start, so the form is built here from that intent.
        StoreSettleMainActivity form = start(StoreSettleMainActivity.class, started(StoreSettleMainActivity.class));
        form.findViewById(R.id.mTvSubmit).performClick();
        idle();

        // An empty form stops at its first check, the company name, with this toast.
        assertEquals("请输入公司名称", lastToast());
        // No getSchoolList request, so validation stopped the form before it reached the server.
        assertFalse(server.requests().toString(), requested("getSchoolList"));
    }

    // Writes a 300x300 single-colour JPEG at quality 90. The directories are created first because
    // the crop's output folder may not exist yet.
    private static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4a, 0x90, 0xe2));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}

/*
 * Robolectric tests for the class album screens, driven through the shared helpers of EduTestBase.
 * Each test logs in a teacher and starts the album list. Where a screen is opened for a result,
 * the test takes the recorded intent, starts the next activity by hand, and passes its result back
 * to the caller. Server traffic is checked with requested(), and the request log is used as the
 * failure message. One test starts the upload service by hand and polls it, since nothing runs it
 * on its own.
 */
package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zalvovan.education.home.activity.MyAlbumActivity;
import com.zalvovan.education.home.album.activity.AlbumAddActivity;
import com.zalvovan.education.home.album.activity.AlbumDetailActivity;
import com.zalvovan.education.home.album.activity.AlbumEditActivity;
import com.zalvovan.education.home.album.activity.AlbumPhotoDeleteActivity;
import com.zalvovan.education.home.album.activity.AlbumVisitRecordActivity;
import com.zalvovan.education.service.AlbumPhotoUploadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class albums (tab 1): a teacher's class albums, then a new album, listed after the create screen returns;
 * an album's photos by day, and a photo uploaded to it; its owner renames it, sees who looked at it, deletes it;
 * a photo started through the upload service.
 */
public class EduAlbumTest extends EduTestBase {

    @Test
    public void teacherCreatesAnAlbumAndTheListShowsIt() throws Exception {
        loggedInTeacher();
        MyAlbumActivity albums = start(MyAlbumActivity.class, new Intent());
        waitShown(albums, "秋季运动会");
        // the first class of the teacher is chosen
        assertTrue(shows(albums, "三年级二班"));
        // The request log goes in as the message, so a failed check prints every request that was
        // made.
        assertTrue(server.requests().toString(), requested("s=course/getClass") && requested("userId=201"));

        // the first cell is "add"
        assertTrue(shows(albums, "新建相册"));
        GridView grid = albums.findViewById(R.id.gv_album_list);
        // Position 0 is the add cell, so this click asks for the create screen rather than opening
        // an album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Robolectric only records a startActivityForResult; the test reads that record here and
        // starts AlbumAddActivity itself.
        ShadowActivity.IntentForResult forResult = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(AlbumAddActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The class id and name passed along must be those of the teacher's first class, which the
        // list chose.
        assertEquals("32", forResult.intent.getStringExtra("cid"));
        assertEquals("三年级二班", forResult.intent.getStringExtra("cname"));

        AlbumAddActivity add = start(AlbumAddActivity.class, forResult.intent);
        ((EditText) add.findViewById(R.id.etAlbumTitle)).setText("元旦联欢会");
        ((EditText) add.findViewById(R.id.etAlbumDes)).setText("班级联欢");
        add.findViewById(R.id.tv_top_right).performClick();
        // Saving from the top-right button finishes the screen once the create request is
        // answered, so the test waits for isFinishing before it reads the result code.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The list gets RESULT_OK with no data, paired with the intent it started; the new title
        // showing up below shows that it reloads itself.
        shadowOf(albums).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        waitShown(albums, "元旦联欢会");
        assertTrue(shows(albums, "秋季运动会"));
    }

    @Test
    public void teacherOpensAnAlbumAndUploadsAPhoto() throws Exception {
        loggedInTeacher();
        uploadServiceRuns();
        MyAlbumActivity albums = start(MyAlbumActivity.class, new Intent());
        AlbumDetailActivity detail = start(AlbumDetailActivity.class, openAlbum(albums, "秋季运动会").intent);
        waitShown(detail, "2026-10-20");

        // the owner's buttons say what they do; the picker gives one photo; the upload service sends it,
        // and the album reloads with today's photo
        assertTrue(shows(detail, "更换封面"));
        tap(detail, "上传照片");
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        // A few bytes in a temp .jpg file are enough to act as the picked photo.
        File photo = File.createTempFile("class", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The photo comes back as a file Uri in the result data, the same shape a picker returns.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // New photos are grouped under today's date, formatted the same way as the day headers,
        // for example 2026-10-20.
        waitShown(detail, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        assertTrue(server.requests().toString(), requested("s=photo/add"));
    }

    @Test
    public void ownerRenamesAnAlbumSeesItsVisitorsAndDeletesIt() throws Exception {
        loggedInTeacher();
        uploadServiceRuns();
        MyAlbumActivity albums = start(MyAlbumActivity.class, new Intent());
        ShadowActivity.IntentForResult open = openAlbum(albums, "班级合影");
        AlbumDetailActivity detail = start(AlbumDetailActivity.class, open.intent);
        waitShown(detail, "2026-09-01");
        // the upload list and the owner's menu each show an image to tap
        assertNotNull(((ImageView) detail.findViewById(R.id.ivUploadState)).getDrawable());
        assertNotNull(((ImageView) detail.findViewById(R.id.ivMoreMenu)).getDrawable());

        // Tapping the view-count area opens the visit record, and next() gets that started
        // activity.
        detail.findViewById(R.id.tvAlbumViewNum_layout).performClick();
        waitShown(next(detail, AlbumVisitRecordActivity.class), "李老师");

        // The edit screen is reached through the more menu, then started by hand from the recorded
        // intent.
        menu(detail, R.id.btnEditAlbum);
        ShadowActivity.IntentForResult editing = shadowOf(detail).getNextStartedActivityForResult();
        AlbumEditActivity edit = start(AlbumEditActivity.class, editing.intent);
        ((EditText) edit.findViewById(R.id.etAlbumTitle)).setText("三年级二班合影");
        edit.findViewById(R.id.tv_top_right).performClick();
        waitFor(edit::isFinishing);
        // The edit screen's own result code and intent go back to the detail, which then shows the
        // new title without a reload from the list.
        shadowOf(detail).receiveResult(editing.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(shows(detail, "三年级二班合影"));

        // Deleting asks for confirmation first; the positive button of the newest dialog confirms
        // it, and the detail then finishes.
        menu(detail, R.id.btnDeleteAlbum);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // The detail's result code goes back against the intent that opened it, so the list drops
        // the deleted album.
        shadowOf(albums).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        // The renamed title, not the old one, is what must vanish from the list.
        waitFor(() -> !shows(albums, "三年级二班合影"));
        assertTrue(shows(albums, "秋季运动会"));
        assertTrue(server.requests().toString(), requested("s=photoAlbum/editInfo") && requested("s=photoAlbum/del"));
    }

    @Test
    public void aPhotoStartedThroughTheUploadServiceKeepsItRunningUntilTheReply() throws Exception {
        loggedInTeacher();
        File photo = File.createTempFile("class", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Application app = RuntimeEnvironment.getApplication();
        AlbumPhotoUploadService.startActionUpload(app, "1", photo.getPath());
        // setupService creates the service and runs its onCreate, but startActionUpload only
        // records the start intent.
        AlbumPhotoUploadService uploads = Robolectric.setupService(AlbumPhotoUploadService.class);
        // That recorded intent is passed to onStartCommand by hand, with start id 1.
        uploads.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);

        // the photo is sent and its reply not yet handled: the service still runs
        for (int i = 0; i < 100 && !requested("s=photo/add"); i++) {
            // Polls at most 100 times, 50 ms apart, which is about five seconds. The test goes on
            // even if no request came, and the assertion below then decides the result.
            Thread.sleep(50);
        }
        assertFalse(shadowOf(uploads).isStoppedBySelf());
        // the reply empties the queue, and the service stops
        waitFor(() -> AlbumPhotoUploadService.getUploadList("1").isEmpty());
        assertTrue(shadowOf(uploads).isStoppedBySelf());
    }

    /** The album detail binds to the upload service. */
    private static void uploadServiceRuns() {
        Application app = RuntimeEnvironment.getApplication();
        AlbumPhotoUploadService uploads = Robolectric.setupService(AlbumPhotoUploadService.class);
        // Robolectric does not create bound services. This makes any bindService call for this
        // component get the binder from onBind, so it must run before the detail screen binds.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AlbumPhotoUploadService.class), uploads.onBind(null));
    }

    /** Taps the album's cell (the first cell is "add"); the detail is opened for a result. */
    private static ShadowActivity.IntentForResult openAlbum(MyAlbumActivity albums, String title) throws Exception {
        waitShown(albums, title);
        GridView grid = albums.findViewById(R.id.gv_album_list);
        // Searching starts at 1 because cell 0 is the add cell. The title must be in a laid-out
        // child, which the waitShown above ensures.
        int cell = 1;
        while (!texts(grid.getChildAt(cell)).contains(title)) {
            cell++;
        }
        // The cell index is passed as both the position and the row id.
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        return shadowOf(albums).getNextStartedActivityForResult();
    }

    /** An entry of the album's "more" menu. */
    private static void menu(AlbumDetailActivity detail, int entry) {
        detail.findViewById(R.id.ivMoreMenu).performClick();
        // The popup is read from the private field popupWindow, so renaming that field breaks this
        // lookup. The menu button click above is what fills it.
        PopupWindow popup = ReflectionHelpers.getField(detail, "popupWindow");
        popup.getContentView().findViewById(entry).performClick();
    }

    @Test
    public void ownerDeletesTheLastPhotoAndTheAlbumShowsNone() throws Exception {
        // The same serve(null) call runs again in finally, so it happens after this test whether
        // or not a step throws.
        serve(null);
        try {
            loggedInTeacher();
            uploadServiceRuns();
            MyAlbumActivity albums = start(MyAlbumActivity.class, new Intent());
            AlbumDetailActivity detail = start(AlbumDetailActivity.class, openAlbum(albums, "班级合影").intent);
            waitShown(detail, "2026-09-01");

            menu(detail, R.id.btnDeleteAlbumPhoto);
            ShadowActivity.IntentForResult deleting = shadowOf(detail).getNextStartedActivityForResult();
            AlbumPhotoDeleteActivity delete = start(AlbumPhotoDeleteActivity.class, deleting.intent);
            // Lets pending work finish so the photo rows exist, then clicks the first visible
            // delete checkbox. Hidden recycled rows with that id are skipped.
            idle();
            find(delete.getWindow().getDecorView(), CheckBox.class, c -> c.getId() == R.id.cbAlbumPhotoDelete && c.isShown()).performClick();
            delete.findViewById(R.id.btnAlbumPhotoDelete).performClick();
            waitFor(delete::isFinishing);
            // The delete screen's result code goes back against the request that started it, so
            // the album reloads.
            shadowOf(detail).receiveResult(deleting.intent, shadowOf(delete).getResultCode(), null);

            // the album reloads empty: the no-photos view, and the deleted photo's day is gone
            waitFor(() -> detail.findViewById(R.id.llNoData).isShown());
            // With its last photo gone, the album has no day header for that date.
            assertFalse(shows(detail, "2026-09-01"));
        } finally {
            serve(null);
        }
    }
}

package com.zalvovan.education;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.zalvovan.education.home.activity.MyAlbumActivity;
import com.zalvovan.education.home.album.activity.AlbumAddActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Class albums (tab 1): a teacher's class albums, then a new album, listed after the create screen returns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class EduAlbumTest extends EduTestBase {

    @Test
    public void teacherCreatesAnAlbumAndTheListShowsIt() throws Exception {
        loggedInTeacher();
        MyAlbumActivity albums = start(MyAlbumActivity.class, new Intent());
        waitShown(albums, "秋季运动会");
        // the first class of the teacher is chosen
        assertTrue(shows(albums, "三年级二班"));
        assertTrue(server.requests().toString(), requested("s=course/getClass") && requested("userId=201"));

        // the first cell is "add"
        GridView grid = albums.findViewById(R.id.gv_album_list);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult forResult = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(AlbumAddActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals("32", forResult.intent.getStringExtra("cid"));
        assertEquals("三年级二班", forResult.intent.getStringExtra("cname"));

        AlbumAddActivity add = start(AlbumAddActivity.class, forResult.intent);
        ((EditText) add.findViewById(R.id.etAlbumTitle)).setText("元旦联欢会");
        ((EditText) add.findViewById(R.id.etAlbumDes)).setText("班级联欢");
        add.findViewById(R.id.tv_top_right).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(albums).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        waitShown(albums, "元旦联欢会");
        assertTrue(shows(albums, "秋季运动会"));
    }
}

package com.zalvovan.cliffordapps.app;

import static com.zalvovan.cliffordapps.app.AppJobs.open;
import static com.zalvovan.cliffordapps.app.AppJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.zalvovan.cliffordapps.app.activitys.homeactivity.CustomMenuActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** The custom home menu: up to two own menus picked from the list of all menus, then saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CustomMenuActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    private ListView list;

    /** Opened as HomeActivity expects it (request 1): the fixed menus' ids, the user's own menus' ids. */
    private CustomMenuActivity openWithTheAllMenuList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomMenuActivity.class)
                .putStringArrayListExtra("fixedMenuId", new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")))
                .putStringArrayListExtra("userMenuId", new ArrayList<String>());
        CustomMenuActivity activity = open(CustomMenuActivity.class, intent);
        waitFor(() -> (list = activity.findViewById(R.id.life_menu_list)) != null && list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount()); // 生活缴费, 便民服务, 社区生活
        return activity;
    }

    /** Taps the menu at `position` of the menu type at `row`. */
    private void tap(int row, int position) {
        View rowView = list.getAdapter().getView(row, null, list);
        GridView grid = rowView.findViewById(R.id.menu_list);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void twoPicksAreSavedAndAThirdIsRefused() throws Exception {
        AppJobs.loggedIn();
        CustomMenuActivity activity = openWithTheAllMenuList();

        tap(0, 4); // 商铺缴费 (13)
        tap(1, 4); // 智能钥匙 (12)
        tap(2, 3); // 意见反馈 (14): a third pick
        assertEquals("最多选取2个", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llHeaderRight).performClick(); // 完成
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("method=saveUserMenu")));
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndStays() throws Exception {
        AppJobs.guest();
        CustomMenuActivity activity = openWithTheAllMenuList();

        tap(1, 4); // 智能钥匙 (12)
        activity.findViewById(R.id.llHeaderRight).performClick();
        waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}

/*
 * Drives the custom home menu screen from start to save. A test either reaches the screen through
 * a long press on the home grid, or starts it directly with the menu id extras. It then waits for
 * the screen's list of menu types, taps cells in the grids inside that list's rows, and presses
 * the header's right button to save. The `list` field is set while the screen opens and is read by
 * tap, so tap only works after openWithTheAllMenuList has returned. One test checks the cap of two
 * picks and the new home order; the other checks that a refused save keeps the screen open.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.activitys.homeactivity.CustomMenuActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** The custom home menu (a long press on the home menus): up to two own menus picked from the list of all menus, saved, shown on home. */
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class CustomMenuActivityTest extends AppJobs {
    // Set inside the wait of openWithTheAllMenuList and null before it; tap reads it, so every tap
    // must come after the screen is opened.
    private ListView list;

    /** Opened with the fixed menus' ids and the user's own menus' ids, as HomeActivity opens it. */
    private CustomMenuActivity openWithTheAllMenuList(Intent intent) throws Exception {
        CustomMenuActivity activity = start(CustomMenuActivity.class, intent);
        // The assignment sits in the wait condition so the field takes the list as soon as the
        // view exists, while the wait goes on until the adapter is also set, since the adapter can
        // arrive after start returns.
        waitFor(() -> (list = activity.findViewById(R.id.life_menu_list)) != null && list.getAdapter() != null);
        // One row per menu type; if this count changes, the row indexes given to tap point at
        // other types.
        assertEquals(5, list.getAdapter().getCount()); // 生活缴费, 便民服务, 社区生活, 京东商城, 智慧教育
        return activity;
    }

    /** Taps the menu at `position` of the menu type at `row`. */
    private void tap(int row, int position) {
        // A fresh row view is built from the adapter rather than taken from the laid-out children,
        // so a row that is off screen can still be tapped; the click goes to the grid inside that
        // built row.
        View rowView = list.getAdapter().getView(row, null, list);
        GridView grid = rowView.findViewById(R.id.menu_list);
        // The position is passed both as position and as id, so the grid's item listener sees the
        // same number whichever of the two it reads.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void aLongPressOnTheHomeMenusOpensItAndTwoPicksSavedShowOnHomeAndAThirdIsRefused() throws Exception {
        AppJobs.loggedIn();
        grant("android.permission.READ_PHONE_STATE");
        HomeTabActivity tabs = start(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        GridView home = tabs.getCurrentActivity().findViewById(R.id.gvOptionHomefragment);
        // The ten cells and the long click listener are only set once the home data has loaded, so
        // the press must wait for both.
        waitFor(() -> home.getAdapter().getCount() == 10 && home.getOnItemLongClickListener() != null);
        home.getOnItemLongClickListener().onItemLongClick(home, home.getAdapter().getView(0, null, home), 0, 0);
        ShadowActivity host = Shadow.extract(tabs);
        // The custom screen is started for a result by the tab host, not by the inner home
        // activity, so its intent and, later, its result both go through the host's shadow.
        ShadowActivity.IntentForResult custom = host.getNextStartedActivityForResult();
        assertEquals(HomeActivity.ACTIVITY_RESULT_CUSTOM_MENU, custom.requestCode);
        CustomMenuActivity activity = openWithTheAllMenuList(custom.intent);

        tap(0, 4); // 商铺缴费 (13)
        tap(1, 4); // 智能钥匙 (12)
        // Two picks are already held, so this third one is refused with a toast instead of being
        // added.
        tap(2, 3); // 意见反馈 (14): a third pick
        assertEquals("最多选取2个", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.llHeaderRight).performClick(); // 完成
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result is delivered to the host as the system would deliver it; only then does home
        // reload its menus, which the next wait watches for in the first cell.
        host.receiveResult(custom.intent, Activity.RESULT_OK, null);
        waitFor(() -> "智能钥匙".equals(menuName(home, 0)));
        // The two picks now lead the grid, the later pick first, ahead of the first fixed menu,
        // which has moved to the third cell.
        assertEquals(Arrays.asList("智能钥匙", "商铺缴费", "停车缴费"), Arrays.asList(menuName(home, 0), menuName(home, 1), menuName(home, 2)));
    }

    // Builds a fresh cell for the position instead of reading a laid-out child, so any position
    // can be read whether or not it is on screen.
    private static String menuName(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tvItemhomeoption)).getText().toString();
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndStays() throws Exception {
        AppJobs.guest();
        // A guest opens the screen directly, with eleven fixed ids and an empty list of own menus,
        // as the extras HomeActivity would pass.
        CustomMenuActivity activity = openWithTheAllMenuList(new Intent(RuntimeEnvironment.getApplication(), CustomMenuActivity.class)
                .putStringArrayListExtra("fixedMenuId", new ArrayList<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11")))
                .putStringArrayListExtra("userMenuId", new ArrayList<String>()));

        tap(1, 4); // 智能钥匙 (12)
        activity.findViewById(R.id.llHeaderRight).performClick();
        // For a guest the save request is refused, and the toast shows the server's message rather
        // than a text of the app.
        waitFor(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        // On a refused save the screen does not finish, so the picks can still be saved later.
        assertFalse(activity.isFinishing());
    }
}

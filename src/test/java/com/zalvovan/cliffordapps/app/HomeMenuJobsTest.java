package com.zalvovan.cliffordapps.app;

import static com.zalvovan.cliffordapps.app.AppJobs.open;
import static com.zalvovan.cliffordapps.app.AppJobs.pauseBetweenTaps;
import static com.zalvovan.cliffordapps.app.AppJobs.started;
import static com.zalvovan.cliffordapps.app.AppJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.LifeHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The home tab's menu and banner taps, dispatched by key through $.jumpActivityOrHtml. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class HomeMenuJobsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopStandIn() {
        server.stop();
    }

    private HomeTabActivity tabs;
    private HomeActivity home;
    private GridView menus;

    private void openHome() throws Exception {
        AppJobs.grant("android.permission.READ_PHONE_STATE");
        tabs = open(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        home = (HomeActivity) tabs.getCurrentActivity();
        menus = home.findViewById(R.id.gvOptionHomefragment);
        // 11 fixed menus of the stand-in: the first 9 and "更多"
        waitFor(() -> menus.getAdapter().getCount() == 10);
        assertEquals(10, menus.getAdapter().getCount());
    }

    private void tapMenu(int position) {
        menus.performItemClick(menus.getAdapter().getView(position, null, menus), position, position);
    }

    @Test
    public void guestTapOnALoginMenuOpensTheLoginPageWithTheTarget() throws Exception {
        AppJobs.guest();
        openHome();

        tapMenu(0); // 停车缴费, key ParkingPay, needs a login

        Intent login = started(PGActivity.class);
        assertEquals("index/login.html", login.getStringExtra("uurl"));
        assertEquals("ParkingPay", login.getStringExtra("jump_target"));
        assertEquals(0, login.getIntExtra("targetType", -1));
        // the tap is recorded with the menu's code
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("method=addAccess")));
        assertTrue(server.requests().toString(), server.requests().stream().anyMatch(r -> r.contains("method=addAccess")));
    }

    @Test
    public void loggedInTapsOpenTheMenuAndBannerScreensAndMoreGoesToTheLifeTab() throws Exception {
        AppJobs.loggedIn();
        openHome();

        tapMenu(4); // 汽车票, key cbyp
        started(BusTicketMainActivity.class);

        // the first banner: contentType "1", jump_flag ParkingPay
        ViewPager banners = home.findViewById(R.id.adv_pager);
        waitFor(() -> banners.getChildCount() > 0);
        pauseBetweenTaps();
        banners.getChildAt(0).performClick();
        started(ParkingPayMainActivity.class);

        pauseBetweenTaps();
        tapMenu(9); // 更多
        AppJobs.idle();
        assertEquals(LifeHomeActivity.class, tabs.getCurrentActivity().getClass());
    }
}

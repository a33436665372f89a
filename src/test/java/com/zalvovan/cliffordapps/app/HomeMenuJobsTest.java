package com.zalvovan.cliffordapps.app;

import static com.zalvovan.cliffordapps.app.AppJobs.open;
import static com.zalvovan.cliffordapps.app.AppJobs.pauseBetweenTaps;
import static com.zalvovan.cliffordapps.app.AppJobs.started;
import static com.zalvovan.cliffordapps.app.AppJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.LifeHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayMainActivity;
import com.zalvovan.cliffordapps.app.utils.$;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

import standin.StandInServer;

/** The home tab: menu and banner taps dispatched by key through $.jumpActivityOrHtml, special goods, the community. */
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
    public void guestTapsOnALoginMenuOrTemplateOpenTheLoginPageWithTheTarget() throws Exception {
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

        // the first block of the first home template (便民服务: linkUrl cbyp, jumpType "0")
        ViewGroup templates = home.findViewById(R.id.dynamicTplLayout);
        waitFor(() -> templates.getChildCount() > 0);
        pauseBetweenTaps();
        firstClickableImage(templates.getChildAt(0)).performClick();
        assertEquals("cbyp", started(PGActivity.class).getStringExtra("jump_target"));
    }

    private static View firstClickableImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstClickableImage(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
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

        // a special-sale product opens its page
        AdapterView<?> specials = home.findViewById(R.id.homeSpecialGoods);
        waitFor(() -> specials.getAdapter() != null && specials.getAdapter().getCount() == 4);
        pauseBetweenTaps();
        specials.performItemClick(specials.getAdapter().getView(0, null, specials), 0, 0);
        assertEquals("shop/productDetail.html?productId=1001", started(PGActivity.class).getStringExtra("uurl"));

        pauseBetweenTaps();
        tapMenu(9); // 更多
        AppJobs.idle();
        assertEquals(LifeHomeActivity.class, tabs.getCurrentActivity().getClass());
    }

    @Test
    public void theCommunityChosenInThePickerBecomesTheTitle() throws Exception {
        AppJobs.guest();
        openHome();

        TextView title = home.findViewById(R.id.tvHeaderTitle);
        title.performClick();
        ShadowActivity host = Shadow.extract(tabs);
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(IkeyAddressSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(HomeActivity.ACTIVITY_REQUEST_SELECT_COMUNITY, pick.requestCode);

        // the picker's answer, as IkeyAddressSelectActivity returns it
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("communityid", "2").putExtra("commname", "和园社区二期"));
        assertEquals("和园社区二期", title.getText().toString());
        assertEquals("和园社区二期", $.getGlobals().getCommunityName());
    }
}

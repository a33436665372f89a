package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.LifeHomeActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket.BusTicketMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay.ParkingPayMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express.AirportExpressActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.april_beacon.BeaconListActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise.dynamicParadiseMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ejy_pay.EjyMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.lock_card.LockCarActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.JDMallTabMainActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallGoodsDetailActivity;
import com.zalvovan.cliffordapps.jdmall.activity.JDMallSearchActivity;
import com.zalvovan.education.home.school.activity.HomeWorkActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;

/** The home tab: menu and banner taps dispatched by key through $.jumpActivityOrHtml, special goods, the community. */
@Config(qualifiers = "w360dp-h720dp-xhdpi", shadows = {AppStartTest.RealTabHost.class, AppStartTest.RealTabSpec.class,
        AppStartTest.RealTabActivity.class, AppStartTest.RealActivityGroup.class, AppStartTest.NoSdkSandbox.class, AppStartTest.RealParent.class})
public class HomeMenuJobsTest extends AppJobs {
    private HomeTabActivity tabs;
    private HomeActivity home;
    private GridView menus;

    private void openHome() throws Exception {
        grant("android.permission.READ_PHONE_STATE");
        tabs = start(HomeTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeTabActivity.class));
        home = (HomeActivity) tabs.getCurrentActivity();
        menus = home.findViewById(R.id.gvOptionHomefragment);
        // 11 fixed menus of the stand-in: the first 9 and "更多"
        waitFor(() -> menus.getAdapter().getCount() == 10);
        assertEquals(10, menus.getAdapter().getCount());
        pauseBetweenTaps(); // the click guard's clock is static: the class's previous test may have tapped just now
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

        // a special-sale product shows its list price and opens its page
        AdapterView<?> specials = home.findViewById(R.id.homeSpecialGoods);
        waitFor(() -> specials.getAdapter() != null && specials.getAdapter().getCount() == 4);
        View special = specials.getAdapter().getView(0, null, specials);
        assertEquals("69.00", ((TextView) special.findViewById(R.id.special_goods_price)).getText().toString());
        pauseBetweenTaps();
        specials.performItemClick(special, 0, 0);
        assertEquals("shop/productDetail.html?productId=1001", started(PGActivity.class).getStringExtra("uurl"));

        pauseBetweenTaps();
        tapMenu(9); // 更多
        idle();
        assertEquals(LifeHomeActivity.class, tabs.getCurrentActivity().getClass());
    }

    @Test
    public void theLifeTabsMenusOfTheOtherDispatchedKeysOpenTheirScreens() throws Exception {
        AppJobs.loggedIn();
        grant("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        openHome();
        HomeTabActivity.check(R.id.rbLifeHometabs);
        RecyclerView list = tabs.getCurrentActivity().findViewById(R.id.rvMenuList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 40);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the start opened is not this test's
        }
        Object[][] menus = {{"机场快线", AirportExpressActivity.class}, {"e家油", EjyMainActivity.class},
                {"智能锁车", LockCarActivity.class}, {"蓝牙信标", BeaconListActivity.class},
                {"动感乐园", dynamicParadiseMainActivity.class}, {"京东超市", JDMallTabMainActivity.class},
                {"米面粮油", JDMallSearchActivity.class}, {"东北大米", JDMallGoodsDetailActivity.class},
                {"家庭作业", HomeWorkActivity.class}}; // the education module logs the user in first
        for (Object[] menu : menus) {
            pauseBetweenTaps();
            tapLifeMenu(list, (String) menu[0]);
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent opened = started((Class<?>) menu[1]);
            if ("米面粮油".equals(menu[0])) {
                assertEquals("1311", opened.getStringExtra("classId"));
            } else if ("东北大米".equals(menu[0])) {
                assertEquals("100001", opened.getStringExtra("skuId"));
            }
        }
    }

    /** Taps the life tab's menu cell named `name`. */
    private static void tapLifeMenu(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder cell = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(cell, i);
            TextView label = cell.itemView.findViewById(R.id.menu_name);
            if (label != null && name.contentEquals(label.getText())) {
                cell.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no menu " + name);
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

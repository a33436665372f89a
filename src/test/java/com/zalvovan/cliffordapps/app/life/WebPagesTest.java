/*
 * Opens the menu keys of the web-page services and checks each screen and the page it loads.
 * open() starts a key, checks which activity class was started and builds that activity from the
 * same intent. page() and webPage read the last URL a web view loaded and fetch its content.
 * Permissions are granted before a screen that needs them is built.
 */
package com.zalvovan.cliffordapps.app.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.april_beacon.BeaconListActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.ejy_pay.EjyMainActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.hospital.HPRegistrationHomeActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.webview.CommHybridWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The menu keys of the web-page services open their screens on the server's page: 预约挂号, e家油, 蓝牙信标's map. */
public class WebPagesTest extends LifeTestBase {

    @Test
    public void hospitalRegistrationShowsItsTitleAndPage() throws Exception {
        HPRegistrationHomeActivity hp = open("HPRegistration", HPRegistrationHomeActivity.class);
        assertEquals("预约挂号", ((TextView) hp.findViewById(R.id.tvHeaderTitle)).getText().toString());
        // back and close: two buttons, not two back arrows
        assertNotEquals(resId(hp.findViewById(R.id.ibHeaderLeft)), resId(hp.findViewById(R.id.ibHeaderLeft2)));
        String page = page(((CommHybridWebView) hp.findViewById(R.id.HP_Registration_Home_WebView)));
        assertTrue(page, page.contains("预约挂号") && page.contains("张明"));
    }

    @Test
    public void ejyShowsTheStations() throws Exception {
        // The e家油 screen is built only after storage and coarse location are granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION");
        EjyMainActivity ejy = open("Ejiayou", EjyMainActivity.class);
        String page = page(ejy.findViewById(R.id.ejy_main_webView));
        assertTrue(page, page.contains("中石化花园加油站"));
    }

    @Test
    public void beaconLocatorShowsTheIndoorMapsStandInPage() throws Exception {
        grant("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        BeaconListActivity beacons = open("aprilBeacon", BeaconListActivity.class);
        // This screen uses a plain WebView, so its shadow is read directly rather than through
        // CommHybridWebView.
        String page = webPage(shadowOf((android.webkit.WebView) beacons.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(page, page.contains("室内定位地图服务（wx.indoorun.com）在此不可用"));
    }

    /**
     * Builds the activity from the intent the key started, so any extras set by the key reach the
     * screen.
     */
    private static <T extends Activity> T open(String key, Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        $.jumpActivityOrHtml(app, 0, key, "");
        // Consumes the started intent, so later calls do not see it again.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int resId(ImageView v) {
        // getCreatedFromResId gives the resource the drawable came from, which lets two images be
        // compared by their source.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** The page the web view loads, fetched as it would fetch it. */
    private static String page(CommHybridWebView web) throws Exception {
        // CommHybridWebView wraps a WebView, and the shadow of the inner view records the last
        // loaded URL.
        return webPage(shadowOf(web.getWebView()).getLastLoadedUrl());
    }
}

/*
 * Checks the web login page and the login it performs. PGActivity must load the page from the
 * assets under www, and the page's HTML must hold the script parts that fill its fields and hand
 * the login to the plugin. The test then does what that script would do: it posts the credentials
 * to getOrderType, and, on an answer with stat "0", passes the answer's content to the plugin's
 * saveUserInfo. It ends with the login stored in the app's preferences.
 */
package com.zalvovan.cliffordapps.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.utils.$;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The login page (assets/www/index/login.html): PGActivity opens it from the assets, cordova.js
 * beside it; the page's steps (Robolectric's WebView runs no JavaScript) done as its script does
 * them: the fields filled from the query that RegisterActivity gives, userCode/pw posted to getOrderType, a
 * refusal's errMsg, the content handed to the plugin.
 */
public class LoginPageTest extends AppJobs {
    /**
     * Passes StandIn.PER_TEST to the base class, unlike the other test classes here, which use the
     * base's no-argument constructor.
     */
    public LoginPageTest() {
        super(StandIn.PER_TEST);
    }

    /** What the page's script posts, and the answer it reads. */
    private static JSONObject postAsThePage(String phone, String pw) throws Exception {
        // Sends a form-encoded POST with userCode and pw, both URL-encoded, and reads the whole
        // answer as one JSON object. The Scanner delimiter \A makes next() return the entire body.
        // An empty body makes next() throw, and an error status makes getInputStream throw.
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.HOST_NAME + "cfapp/app.spring?method=getOrderType").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userCode=" + URLEncoder.encode(phone, "UTF-8") + "&pw=" + URLEncoder.encode(pw, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    @Test
    public void thePageIsOpenedFromTheAssetsAndItsLoginReachesThePlugin() throws Exception {
        AppJobs.guest();
        String query = "?userCode=" + USER + "&passWord=" + PASSWORD;
        PGActivity page = start(PGActivity.class, new Intent(RuntimeEnvironment.getApplication(), PGActivity.class)
                .putExtra("uurl", "index/login.html" + query));
        View web = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // An uurl that is a relative path is loaded from the assets, under www, with its query
        // kept.
        assertEquals("file:///android_asset/www/index/login.html" + query, Shadows.shadowOf((WebView) web).getLastLoadedUrl());
        String html = read("www/index/login.html");
        // The page loads cordova.js from its parent folder and names saveUserInfo, the plugin
        // action it calls after a login.
        assertTrue(html.contains("src=\"../cordova.js\"") && html.contains("\"saveUserInfo\""));
        // the fields take the query's userCode and passWord, and the login posts them
        assertTrue(html.contains("new URLSearchParams(location.search)") && html.contains("(\"phone\").value = query.get(\"userCode\")")
                && html.contains("(\"password\").value = query.get(\"passWord\")"));
        assertTrue(read("www/cordova.js").contains("cordova"));

        // A wrong password must not yield stat "0"; optString gives an empty text when stat is
        // missing, so an answer without stat also passes.
        assertFalse("0".equals(postAsThePage(USER, "wrong").optString("stat")));
        JSONObject answer = postAsThePage(USER, PASSWORD);
        assertEquals("0", answer.getString("stat"));
        // Only the answer's content object goes to the plugin, as a JSON string, as the page's
        // script passes it.
        plugin("saveUserInfo", answer.getJSONObject("content").toString());
        assertTrue($.isLogin());
        assertEquals(USER, $.getSP("user").getString("userCode", ""));
    }

    /**
     * Reads an asset whole as UTF-8 text; the resource block closes the stream even when the read
     * throws.
     */
    private static String read(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}

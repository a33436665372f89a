/*
 * Builds the page URL with isNeedUserCard as "1" or "0" and turns on JavaScript. Before loading,
 * it registers JsToAndroid and syncs cookies for that URL. Back first steps through the page's own
 * history, and activity results are passed on to the hybrid view.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.ejy_pay;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.utils.ejyTool.JsToAndroid;
import com.zalvovan.cliffordapps.app.utils.webview.CommHybridWebView;

/**
 * e家油 (menu keys "Ejiayou" and "Ejiayou_NoCard"): the fuel station page of the server, shown
 * with the user's login as cookies. The page reaches the map apps through JsToAndroid, named
 * "android" in its JavaScript. Extra "isNeedUserCard" (true unless given) is passed on to the
 * page, which asks for an owner card only when it is true.
 */
public class EjyMainActivity extends CommonActivity {
    private CommHybridWebView hybridWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ejy_main);
        goBackEnable(true);
        setTitle("e家油");

        boolean isNeedUserCard = getIntent().getBooleanExtra("isNeedUserCard", true);
        // For example, a missing extra reads as true, so the URL ends in
        // "toEjyPage&isNeedUserCard=1".
        String url = Constants.HOST_NAME + "cfapp/app.spring?method=toEjyPage&isNeedUserCard=" + (isNeedUserCard ? "1" : "0");

        hybridWebView = (CommHybridWebView) findViewById(R.id.ejy_main_webView);
        WebView webView = hybridWebView.getWebView();
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before loadUrl, so the page's scripts can find "android" from the first load.
        webView.addJavascriptInterface(new JsToAndroid(this), "android");
        // Cookies are synced before loadUrl so the first request already carries the login.
        hybridWebView.syncCookie(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        WebView webView = hybridWebView.getWebView();
        // Leaves the screen only when the page has no history left to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the hybrid view, which gets no request-code filtering here.
        hybridWebView.onActivityResult(requestCode, resultCode, data);
    }
}

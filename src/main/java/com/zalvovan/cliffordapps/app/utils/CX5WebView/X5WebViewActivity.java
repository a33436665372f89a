/*
 * An Activity whose whole screen is one X5 WebView built in code. onCreate turns on JavaScript,
 * DOM storage and the wide viewport, keeps http and https links in the view and hands other
 * schemes to the system, and copies each page title to the activity title. It then writes the
 * stored login as cookies before loading the page. Back walks the page history first, and
 * onDestroy releases the view.
 */
package com.zalvovan.cliffordapps.app.utils.CX5WebView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvovan.cliffordapps.app.utils.$;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows a remote page (extra "uurl") in Tencent's X5 web view, for the pages whose address asks
 * for it with "browser=x5". The login goes with it as cookies, as in HybridActivity.
 */
public class X5WebViewActivity extends Activity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uurl = getIntent().getStringExtra("uurl");

        webView = new WebView(this);
        setContentView(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load ordinary web links itself; any other
                // scheme, such as tel:, is handed to another app.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // tel: opens the dialler with the number filled in rather than placing a call,
                    // while other schemes use ACTION_VIEW. If no app handles the link, the
                    // exception is only logged and the page stays put.
                    startActivity(new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });

        if (uurl != null) {
            // The cookies are set before loadUrl so that the very first request already carries
            // them.
            setLoginCookies(uurl);
            webView.loadUrl(uurl);
        }
    }

    private void setLoginCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String userCode = $.getSP("user").getString("userCode", "");
        try {
            // The user code is URL-encoded so characters such as ";" or spaces cannot break the
            // cookie. The password and login code are written exactly as stored.
            userCode = URLEncoder.encode(userCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        cookieManager.setCookie(url, "userCode=" + userCode);
        cookieManager.setCookie(url, "pw=" + $.getSP("user").getString("passWord", ""));
        cookieManager.setCookie(url, "loginCode=" + $.getSP("user").getString("loginCode", ""));
        // flush writes the cookies out now rather than waiting for the cookie manager's own sync.
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

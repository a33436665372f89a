/*
 * Opens an address passed in the intent inside a progress web view, keeping link navigation in the
 * same view and using the view's history for the back key.
 */
package com.zalvovan.education.tools;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.wiget.MyProgressWebView;

/**
 * 在应用内打开一个网页：extra title 作标题，weburl 为地址（课程表、问卷、轮播图链接、食谱等）。
 */
public class UrlForWebViewActivity extends BaseActivity {

    private MyProgressWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_url_for_webview);
        initStateBarHeight();
        canBack();
        setCTitle(getIntent().getStringExtra("title"));

        webView = (MyProgressWebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading here and returning true keeps followed links inside this view instead of
                // handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra("weburl");
        // Without an address, the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through page history first and only closes the screen when there is no page
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Destroying the view frees its resources when the screen goes away.
        webView.destroy();
        super.onDestroy();
    }
}

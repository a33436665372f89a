/*
 * Wraps a WebView that fills this frame and sets its settings and clients once in the constructor.
 * Every link passes through overrideUrl and every title through onTitle; subclasses change the
 * behaviour by overriding these and createChromeClient.
 */
package com.zalvovan.cliffordapps.app.utils.webview;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A web view for the app's pages (used in layouts by its class name): JavaScript and DOM storage
 * on, links open in place, other schemes (tel:, weixin:, alipays:…) go to the apps that take them,
 * and the page title is shown in the title view given.
 */
public class CommWebView extends FrameLayout {

    private final WebView webView;
    private TextView titleView;

    public CommWebView(Context context) {
        this(context, null);
    }

    /**
     * createChromeClient is called from this constructor, so a subclass's override runs before
     * that subclass's own field initialisers.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public CommWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Routes every link through overrideUrl, so a subclass's override decides too.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrl(view, url);
            }
        });
        webView.setWebChromeClient(createChromeClient());
    }

    /**
     * The chrome client: shows the page title. Subclasses extend it.
     */
    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                onTitle(title);
            }
        };
    }

    /**
     * Shows the title if a title view has been set; subclasses call this through super.
     */
    protected void onTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * http(s) pages load in this view; any other scheme is handed to the app that takes it.
     */
    protected boolean overrideUrl(WebView view, String url) {
        // false lets the WebView load the page itself.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            // tel: opens the dialer with the number filled in; other schemes use ACTION_VIEW.
            // NEW_TASK is added because the context need not be an Activity.
            Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}

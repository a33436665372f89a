/*
 * Shows an explanatory HTML text, fetched from the server, inside a WebView that is built in code
 * and added to the mCV card. onCreate finishes setting up the WebView before calling
 * getDictRemark, so the response loads into a view that is already attached. The WebView turns off
 * zoom, enables JavaScript, allows mixed content on API 21 and later, and sends tel links to
 * $.toCallPhone. The response body's content is loaded only when the head status is "1". onDestroy
 * clears the history and detaches the WebView from its parent.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;

public class BusTicketExplainActivity extends CommonActivity {
    private CardView mCV;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_ticket_explain);
        goBackEnable(true);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setTitle("缴费说明");
        mCV = (CardView) findViewById(R.id.mCV);
        // The WebView is created here rather than inflated, so it needs its own layout params
        // (full width, height wrapping the content), and onDestroy must remove it from mCV.
        webView = new WebView(this);
        webView.getSettings().setSupportZoom(false);//设置不支持放大缩小
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21 (LOLLIPOP), hence the version check; older
        // devices keep their default mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL such as "tel:12345" is passed with its full scheme to $.toCallPhone, and
                // returning true stops the WebView from navigating to it; every other URL gets the
                // default handling.
                if (url.startsWith("tel")) {
                    $.toCallPhone(ac_context, url);
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        mCV.addView(webView);
        getDictRemark();
    }

    private void getDictRemark() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        // The dictType and dictKey pair selects which remark the server returns; "cbyp" is the
        // same key the main screen passes to its advertisement view.
        params.addBodyParameter("dictType", "yp_explain");
        params.addBodyParameter("dictKey", "cbyp");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod mod, String json) {
                super.onResult(mod, json);
                // Any status other than "1" leaves the WebView blank and shows no message.
                if (mod.getHead().getStatus().equals("1")) {
                    webView.loadDataWithBaseURL(null, mod.getBody().getContent(),
                            "text/html", "UTF-8", null);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The cast to ViewGroup relies on the WebView still being attached to mCV, as onCreate
            // left it.
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}

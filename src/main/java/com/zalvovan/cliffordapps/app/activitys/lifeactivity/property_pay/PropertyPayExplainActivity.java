/*
 * Shows the fee payment explanation as HTML fetched from the server. onCreate builds a WebView in
 * code, places it inside the card view and then calls getDictRemark. That method posts a request
 * with a fixed dictionary type and key. When the reply's head status is "1", the body content is
 * loaded into the WebView. Links starting with "tel" go to $.toCallPhone instead of the page.
 * onDestroy clears the WebView's history and detaches it from its parent.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay;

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

public class PropertyPayExplainActivity extends CommonActivity {

    private CardView mCV;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_explain);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setTitle("缴费说明");
        mCV = (CardView) findViewById(R.id.mCV);

        // Created with the activity as context rather than taken from the layout. onDestroy relies
        // on it having a parent, which mCV.addView supplies.
        webView = new WebView(PropertyPayExplainActivity.this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        // Full width with wrapped height, so the card grows to fit the loaded HTML.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // setMixedContentMode exists only from API 21, so the version check keeps older devices
        // from calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the tel link itself; every other
                // URL gets the default handling.
                if (url.startsWith("tel")) { // 调用拨号程序
                    $.toCallPhone(ac_context, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mCV.addView(webView);
        getDictRemark();
    }

    private void getDictRemark(){
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType","property_explain");
        params.addBodyParameter("dictKey","property_explain");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod mod, String response) {
                super.onResult(mod, response);
                // Any status other than "1" leaves the WebView empty; no error is shown here.
                if(mod.getHead().getStatus().equals("1")){
                    // With a null base URL, relative links in the returned HTML have nothing to
                    // resolve against.
                    webView.loadDataWithBaseURL(null, mod.getBody().getContent(), "text/html; charset=UTF-8", "UTF-8", null);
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
        if(webView!=null) {
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}

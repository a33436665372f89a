/*
 * Reads the dict remark for the chosen type and renders its HTML content in the WebView. On any
 * status other than "1" the page stays blank and no message is shown.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;

/**
 * The publishing rules that a flea market (or pet circle) post must accept. The rules are a dict
 * remark of the server, shown as HTML. Extra "dicttype" picks the remark (the pet circle passes
 * "CircleProtocol"); without it the flea market's "SecondaryProtocol" is shown.
 */
public class FleaMarketPublicRuleActivity extends CommonActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_public_rule);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setTitle("发布规则");
        webView = (WebView) findViewById(R.id.wvFleaMarketPublicRule);

        String dictType = getIntent().getStringExtra("dicttype");
        // A missing or empty extra both fall back to the flea market default.
        if (TextUtils.isEmpty(dictType)) {
            dictType = "SecondaryProtocol";
        }
        getDictRemark(dictType);
    }

    private void getDictRemark(String dictType) {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", dictType);
        // The same value is sent as both dictType and dictKey.
        params.addBodyParameter("dictKey", dictType);
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod mod, String json) {
                super.onResult(mod, json);
                if (mod.getHead().getStatus().equals("1")) {
                    // The HTML is loaded as a string with a null base URL, as UTF-8 text/html.
                    webView.loadDataWithBaseURL(null, mod.getBody().getContent(), "text/html", "UTF-8", null);
                }
            }
        });
    }
}

/*
 * Shows one school news article by loading the Intent's "url" extra into a progress web view. On
 * destroy, the web view is blanked, detached and destroyed before the base class cleanup runs.
 */
package com.zalvovan.education.home.school.activity.school_news;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.wiget.MyProgressWebView;

/**
 * 本校新闻详情页
 */
public class SchoolNewsDetailActivity extends BaseActivity {

    private MyProgressWebView webViewhelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_news_detail);
        setCTitle(getString(R.string.menu_school_news));
        canBack();
        init();
    }

    private void init(){
        webViewhelp = (MyProgressWebView) findViewById(R.id.school_news_detail_webview);
        webViewhelp.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The page is blanked and history cleared first, so the view holds no content when it is
        // removed from its parent and destroyed; the field is then nulled so the block runs once.
        if (webViewhelp != null) {
            webViewhelp.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webViewhelp.clearHistory();

            ((ViewGroup) webViewhelp.getParent()).removeView(webViewhelp);
            webViewhelp.destroy();
            webViewhelp = null;
        }
        super.onDestroy();
    }
}

/*
 * Shows one education news article by loading the Intent's "url" extra into a progress web view
 * with its progress bar hidden. When the activity is destroyed, the web view is blanked, detached
 * and destroyed.
 */
package com.zalvovan.education.home.school.activity.education_news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.wiget.MyProgressWebView;

/**
 * 教育新闻详情页
 */
public class EducationNewsDetailActivity extends BaseActivity{
    private MyProgressWebView webViewhelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_news_detail);
        setCTitle(getString(R.string.menu_education_news));
        canBack();
        init();
    }

    private void init(){
        webViewhelp = (MyProgressWebView) findViewById(R.id.education_news_detail_webview);
        // INVISIBLE rather than GONE, so the bar keeps its layout space while hidden.
        webViewhelp.getProgressbar().setVisibility(View.INVISIBLE);
        webViewhelp = (MyProgressWebView) findViewById(R.id.education_news_detail_webview);
        webViewhelp.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // The page is blanked and its history cleared before the view is removed from its parent
        // and destroyed, all ahead of super.onDestroy.
        if (webViewhelp != null) {
            webViewhelp.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webViewhelp.clearHistory();

            ((ViewGroup) webViewhelp.getParent()).removeView(webViewhelp);
            webViewhelp.destroy();
            // Nulling the field means any later call skips this block.
            webViewhelp = null;
        }
        super.onDestroy();
    }
}

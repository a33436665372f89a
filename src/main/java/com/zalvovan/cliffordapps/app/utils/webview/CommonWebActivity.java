/*
 * Loads the url from the intent once in onCreate; with no url the page stays blank. Back goes
 * through the page history before closing.
 */
package com.zalvovan.cliffordapps.app.utils.webview;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows one web page (extra "uurl") in a CommWebView; started by class name from the education
 * module's pay prompt for the links of its text.
 */
public class CommonWebActivity extends Activity {

    private CommWebView commWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commWebView = new CommWebView(this);
        setContentView(commWebView);
        String uurl = getIntent().getStringExtra("uurl");
        if (uurl != null) {
            commWebView.getWebView().loadUrl(uurl);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back while there is history; only on the first page does it close the
        // activity.
        if (commWebView.getWebView().canGoBack()) {
            commWebView.getWebView().goBack();
        } else {
            super.onBackPressed();
        }
    }
}

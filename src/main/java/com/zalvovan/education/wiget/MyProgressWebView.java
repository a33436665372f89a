/*
 * A WebView with a thin horizontal ProgressBar child across its top that follows page loading
 * through a WebChromeClient installed in the constructor. The bar is hidden when progress reaches
 * 100 and shown again on the next value below that.
 */
package com.zalvovan.education.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView
 */
public class MyProgressWebView extends WebView {

    private final ProgressBar progressbar;

    public MyProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 3 dp tall, rounded to nearest: at density 2.0, 3 * 2 + 0.5 = 6.5 gives 6 px.
        int height = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressbar.setMax(100);
        addView(progressbar);
        // A WebChromeClient set later replaces this one, and the bar then stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    progressbar.setVisibility(GONE);
                } else {
                    if (progressbar.getVisibility() == GONE) {
                        progressbar.setVisibility(VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Returns the bar itself, so callers can restyle or hide it.
     */
    public View getProgressbar() {
        return progressbar;
    }
}

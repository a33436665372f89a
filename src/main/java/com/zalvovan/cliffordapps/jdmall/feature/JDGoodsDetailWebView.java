/*
 * A WebView with JavaScript on, wide pages scaled to fit and no vertical scroll bar, that measures
 * itself to the whole height of its content.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view of a product's description page inside the detail screen's JDNestedScrollView: it
 * keeps links in itself and takes the full height of its page, so the outer view does the scrolling.
 */
public class JDGoodsDetailWebView extends WebView {

    public JDGoodsDetailWebView(Context context) {
        // Passes null attributes so both constructors share one setup.
        this(context, null);
    }

    public JDGoodsDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        setVerticalScrollBarEnabled(false);
        setWebViewClient(new WebViewClient());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge bound lets the page grow to its full content height; the
        // shift by 2 keeps the size inside the bits a MeasureSpec leaves beside its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

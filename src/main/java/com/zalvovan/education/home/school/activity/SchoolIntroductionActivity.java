/*
 * Shows the school profile page in a WebView, with the page address built from the school id "sid"
 * stored in the user preferences. Before the page loads, the view gets JavaScript, DOM storage, a
 * script bridge, a download handler and a link handler. Links using http or https stay in the
 * view, other schemes go to whatever app handles them, and page script can close the screen.
 */
package com.zalvovan.education.home.school.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.MyProgressWebView;

/**
 * 描述：校园概况
 */

public class SchoolIntroductionActivity extends BaseActivity {
    private String myUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_introdution);
        setCTitle(getString(R.string.schoolname));
        canBack();
        // If no "sid" is stored, getString returns null and the address ends in the text "null".
        myUrl = "http://api.campus.example/wwwroot/api.php?s=Campus/schoolInfo/sid/"+ Utils.getSharePreferenUser(SchoolIntroductionActivity.this).getString("sid",null);
        initWebView();
    }

    private void initWebView(){
        MyProgressWebView webView = (MyProgressWebView) findViewById(R.id.webview_help);
        //* 设置webview
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        // Page script reaches this object as "dc", and calling dc.js_finish() closes the activity.
        webView.addJavascriptInterface(new Object(){
            @JavascriptInterface
            public void js_finish(){
                Log.i("js_finish","js_finish");
                finish();
            }
        },"dc");

        /**
         * 这个是给下载监听的，如果不给webview设置下载监听，那么点击下载Apk或者其他文件就没有反应
         */
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Only plain http download links are handed to an outside app; https and other
                // schemes are ignored.
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                }
            }
        });

        /**
         *  这个是设置webview是以一个Activity的方式现在Android应用
         *  如果不是就会是以网页跳转的方式跳出自己的界面
         */
        webView.setWebViewClient(new WebViewClient() {
            // 重写url的跳转的话，就会回调这个方法，这个判断是http请求的话使用webview替代系统浏览器打开并不跳转，
            // 而如果是其他情况，则跳转，比如：打电话
            // 这里是url的重定向
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                Log.d("url", url);
                // Two exact addresses are swallowed by returning true without loading anything,
                // and every other web address is loaded in this same view.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if ("http://m.ctrip.com/html5/".equals(url)) {
                        return true;
                    }
                    if ("http://m.baidu.com/?from=1000376a".equals(url)) {
                        return true;
                    }
                    view.loadUrl(url);
                    return false;
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component leaves the intent to be matched only by its action,
                    // category and data.
                    intent.setComponent(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no installed app handles the scheme, the link is only logged and
                        // the page stays where it is.
                        Log.w("url", "no activity for " + url);
                    }
                    return true;
                }
            }

        });
        // Loading comes last so that the client, listener and bridge set above already apply to
        // the first page.
        webView.loadUrl(myUrl);
    }
}

/*
 * Extends CommWebView's chrome client to keep the title, report progress and open a file chooser
 * for the page. The chooser's result comes back through the activity, which has to pass it to
 * onActivityResult here; the pending callback is kept between the two calls. syncCookie must run
 * before the page that needs the login is loaded, and setReferer before its links are followed.
 */
package com.zalvovan.cliffordapps.app.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalvovan.cliffordapps.app.utils.$;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The web view of the hybrid pages (HybridActivity, hospital booking): a CommWebView that also
 * keeps the page title, reports the loading progress, sends the login as cookies, loads links with
 * the given Referer, and lets pages pick a file (request code 1001, handed back through
 * onActivityResult).
 */
public class CommHybridWebView extends CommWebView {

    /**
     * Request code of the chooser; the activity forwards results with it to onActivityResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 1001;

    private String title_Str;
    private String referer;
    private OnProgressListener onProgressListener;
    /**
     * The page's pending file request; at most one at a time, null when none is waiting.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public CommHybridWebView(Context context) {
        super(context);
    }

    public CommHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebChromeClient createChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Goes through onTitle so the override below both stores the title and shows it.
                onTitle(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onProgressListener != null) {
                    onProgressListener.onProgressChanged(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Returning false leaves the request to the WebView; startActivityForResult needs
                // an Activity.
                if (!(getContext() instanceof Activity)) {
                    return false;
                }
                // A request still waiting is answered with null first, since the WebView expects
                // an answer to each request before it can ask again.
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only images are offered, whatever accept types the page gave in params.
                intent.setType("image/*");
                ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, "选择文件"), FILECHOOSER_RESULTCODE);
                return true;
            }
        };
    }

    @Override
    protected void onTitle(String title) {
        title_Str = title;
        super.onTitle(title);
    }

    @Override
    protected boolean overrideUrl(WebView view, String url) {
        // With a referer set, an http(s) link is loaded here with the header, and true stops the
        // WebView loading it again without one. Everything else goes to CommWebView's rule.
        if (!TextUtils.isEmpty(referer) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            view.loadUrl(url, headers);
            return true;
        }
        return super.overrideUrl(view, url);
    }

    /** The title of the page shown, or null before one arrived. */
    public String getTitle_Str() {
        return title_Str;
    }

    /** The Referer sent when a link of the page is loaded (null or "" sends none). */
    public void setReferer(String referer) {
        this.referer = referer;
    }

    /**
     * Gives the page at url the login (userCode, pw, loginCode of SharedPreferences "user") as
     * cookies.
     */
    public void syncCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String userCode = $.getSP("user").getString("userCode", "");
        try {
            // Encoded so that characters such as ; or = in the code stay inside the cookie value.
            userCode = URLEncoder.encode(userCode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this branch does not run in practice; the raw code
            // would be kept.
            e.printStackTrace();
        }
        cookieManager.setCookie(url, "userCode=" + userCode);
        cookieManager.setCookie(url, "pw=" + $.getSP("user").getString("passWord", ""));
        cookieManager.setCookie(url, "loginCode=" + $.getSP("user").getString("loginCode", ""));
        // flush saves cookies on API 21 and up; older versions need CookieSyncManager, created
        // here before getInstance is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(getContext().getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /** Hands the picked file to the page that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || filePathCallback == null) {
            return;
        }
        // Cancel, a null intent or no data give the page null, ending its request with no file; a
        // picked file becomes a one-element array.
        Uri result = (resultCode == Activity.RESULT_OK && data != null) ? data.getData() : null;
        filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        // Cleared so a later result is not sent to a request that was already answered.
        filePathCallback = null;
    }

    public interface OnProgressListener {
        void onProgressChanged(int progress);
    }
}

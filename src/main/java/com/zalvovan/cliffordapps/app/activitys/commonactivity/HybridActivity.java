/*
 * Hosts a CommHybridWebView page named by the "uurl" intent extra and writes the user's userCode,
 * pw and loginCode into WebView cookies before loading it. onCreate runs subInit first. subInit
 * sets the layout, lets checkLoginCode wipe all cookies once, writes the cookies, hands the
 * referer query parameter to the web view and loads the URL. The header is set up afterwards: a
 * second left button closes the activity and the right area shares the current page. Back walks
 * web history before finishing, and activity and permission results are forwarded to ShareUtils,
 * the web view and the permissions helper.
 */
package com.zalvovan.cliffordapps.app.activitys.commonactivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.ShareUtils;
import com.zalvovan.cliffordapps.app.utils.webview.CommHybridWebView;
import com.umeng.socialize.media.UMImage;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HybridActivity extends CommonActivity {

  /**
   * Name of the query parameter in uurl whose value is passed to the web view as its referer.
   */
  private String REFERER = "referer";
  public final static int FILECHOOSER_RESULTCODE = 1001;
  public final static int CAREMACHOOSER_RESULTCODE = 1002;

  CommHybridWebView hybridWebView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    subInit();
    //初始化ActionBar按钮
    goBackEnable(true);
    // Unlike the back key, which first steps through web history, this header button finishes the
    // activity at once.
    View leftBtn2 = llHeaderLeft.findViewById(
            R.id.ibHeaderLeft2);
    leftBtn2.setVisibility(View.VISIBLE);
    leftBtn2.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setTitle("");
    setActionBarRightBtn(R.drawable.more_icon_zhjy, "", 0);
  }

  private void subInit() {
    String uurl = getIntent().getStringExtra("uurl");
    // A parse failure is only logged and leaves url null.
    URL url = null;
    try {
      url = new URL(uurl);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    setContentView(R.layout.hybrid_webview);

    // The one-time wipe in checkLoginCode runs before any cookie is written below, so it cannot
    // erase them.
    checkLoginCode();
    hybridWebView = (CommHybridWebView) findViewById(R.id.hybridWebView);

    try {
      URL url2 = new URL(Constants.HOST_NAME);
      // When the page host differs from the host of Constants.HOST_NAME, the cookies are always
      // written. When the hosts are the same, they are written only if the existing cookies lack
      // userCode or pw.
      if (!url2.getHost().equals(url.getHost())) {

        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        UserInfoMod info = MyApplication.getInstance().getUserInfo();

        String userCode = info.getUserCode();
        String pw = info.getPassWord();
        String loginCode = info.getLoginCode();
        // The loginCode from the user info is replaced by the "loginCode" entry of $.getSP("user")
        // whenever that is non-null, with an empty string as the default.
        if ($.getSP("user") != null) {
          loginCode = $.getSP("user").getString("loginCode", "");
        }

        // Only userCode is URL-encoded as UTF-8, so a space becomes '+'. pw and loginCode are
        // written as they are, each as its own cookie on the page host.
        String userCode_code = URLEncoder.encode(userCode, "UTF-8");
        cookieManager.setCookie(url == null ? uurl : url.getHost(), "userCode=" + userCode_code);
        cookieManager.setCookie(url == null ? uurl : url.getHost(), "pw=" + pw);
        cookieManager.setCookie(url == null ? uurl : url.getHost(), "loginCode=" + loginCode);

        cookieManager.acceptCookie();
      } else {

        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager cookieManager = CookieManager.getInstance();

        // Reads the cookies held for the HOST_NAME host. The check below is a plain substring
        // search, so a null string, or one without "userCode" or without "pw" anywhere in it,
        // triggers the write.
        String cookies = cookieManager.getCookie(url2.getHost());

        try {
          if (cookies == null || cookies.indexOf("userCode") == -1 || cookies.indexOf("pw") == -1) {
            cookieManager.setAcceptCookie(true);

            UserInfoMod info = MyApplication.getInstance().getUserInfo();

            String userCode = info.getUserCode();
            String pw = info.getPassWord();
            String loginCode = info.getLoginCode();
            if ($.getSP("user") != null) {
              loginCode = $.getSP("user").getString("loginCode", "");
            }

            String userCode_code = URLEncoder.encode(userCode, "UTF-8");
            cookieManager.setCookie(url == null ? uurl : url.getHost(), "userCode=" + userCode_code);
            cookieManager.setCookie(url == null ? uurl : url.getHost(), "pw=" + pw);
            cookieManager.setCookie(url == null ? uurl : url.getHost(), "loginCode=" + loginCode);

            cookieManager.acceptCookie();
          }
        } catch (Exception e) {
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // For example, "...?referer=abc" yields "abc"; without the parameter the referer is null.
    Uri uri = Uri.parse(uurl);
    String referer = uri.getQueryParameter(REFERER);
    hybridWebView.setReferer(referer);
    // Cookies are synced for the URL before loadUrl so that the first request already carries
    // them.
    hybridWebView.syncCookie(uurl);

    hybridWebView.getWebView().loadUrl(uurl);

    llHeaderRight.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View arg0) {

        // Sharing needs both the page title and the current URL; if either is null, the tap does
        // nothing.
        if (hybridWebView.getTitle_Str() != null
                && hybridWebView.getWebView().getUrl() != null) {
          ShareUtils.getInstance().share(HybridActivity.this, hybridWebView.getTitle_Str(),
                  "一万响-" + hybridWebView.getTitle_Str(), hybridWebView.getWebView().getUrl(),
                  new UMImage(HybridActivity.this, R.drawable.icon_2));
        }
      }
    });
  }

  /**
   * The "cleanCookie" flag defaults to true, so the first call wipes every WebView cookie, stores
   * false and returns true. Later calls return false without touching cookies. Any exception also
   * yields false. subInit ignores the result.
   */
  private boolean checkLoginCode() {
    try {
      if ($.getSP("user").getBoolean("cleanCookie", true)) {
        $.getSP("user").edit().putBoolean("cleanCookie", false).apply();

        CookieManager cookieManager = CookieManager.getInstance();

        // Lollipop and later use removeAllCookies and flush. Older releases use removeAllCookie
        // and CookieSyncManager.sync to persist the removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          cookieManager.removeAllCookies(null);
        } else {
          cookieManager.removeAllCookie();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          cookieManager.flush();
        } else {
          CookieSyncManager.createInstance(this.getApplicationContext());
          CookieSyncManager.getInstance().sync();
        }

        return true;
      }
      return false;
    } catch (Exception e) {
      return false;
    }
  }

  //将权限结果交给权限帮助类处理
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                   @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The result reaches the helper only when $.getPermissionsHelper returns one.
    if ($.getPermissionsHelper() != null) {
      $.getPermissionsHelper()
              .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }


  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Every result goes to both ShareUtils and the web view, whatever the request code.
    ShareUtils.getInstance().onActivityResult(HybridActivity.this, requestCode, resultCode, data);
    hybridWebView.onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onBackPressed() {
    // Back first steps through web history. Only on the first page does it finish the activity and
    // detach the web view.
    if (hybridWebView.getWebView().canGoBack()) {
      hybridWebView.getWebView().goBack();
    } else {
      finish();
      if (hybridWebView.getWebView() != null) {
        ((ViewGroup) hybridWebView.getParent()).removeView(hybridWebView.getWebView());
      }
    }
  }

  @Override protected void onDestroy() {
    // Clears the web history and detaches the web view before the base class tears down.
    if (hybridWebView.getWebView() != null) {
      hybridWebView.getWebView().clearHistory();
      ((ViewGroup) hybridWebView.getParent()).removeView(hybridWebView.getWebView());
    }
    super.onDestroy();
  }
}

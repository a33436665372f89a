/*
 * Cordova activity that loads the "uurl" extra and intercepts payment-app and tel links through a
 * replacement web view client. After loading, it either shows a dialog with the "last_date" text
 * or runs a check that can play the Christmas animation on two specific pages. Static
 * reloadOnResume and reloadLoadUrl let other code ask for a reload or a new page on the next
 * resume. A WeChat pay result is forwarded to the page as a JavaScript call.
 */
package com.zalvovan.cliffordapps.app.activitys.commonactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.zalvovan.cliffordapps.app.models.phonegap.UserInfoMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.widget.Christmas;
import com.zalvovan.cliffordapps.apps.PayWxActivity;

import java.util.ArrayList;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class PGActivity extends CordovaActivity {

  public static String reloadLoadUrl = "";
  public static boolean reloadOnResume = false;
  private String url;

  @SuppressLint("ResourceAsColor") @Override public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate so that it applies to the window Cordova creates.
    setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
    super.onCreate(savedInstanceState);

    url = getIntent().getStringExtra("uurl");
    load(url);
    SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
    ((SystemWebView) engine.getCordovaWebView().getView()).setWebViewClient(
            new SystemWebViewClient(engine) {
              // Returning false lets the web view load the URL itself; returning true means the
              // link was handled here.
              @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("alipays://platformapi")) {
                  Intent intent = null;
                  Uri uri = Uri.parse("alipays://platformapi/startApp");
                  intent = new Intent(Intent.ACTION_VIEW, uri);
                  if (intent.resolveActivity(getPackageManager()) != null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                  } else return false;
                }
                //tel
                else if (url.startsWith("tel")) {
                  // Any URL starting with "tel" is handed to $.toCallPhone and not loaded.
                  $.toCallPhone(PGActivity.this, url);
                  return true;
                }
                return false;
              }
            });
    // The "swewqwe" boolean extra chooses between the dialog path and the christmas check; the two
    // never run together. The dialog appears only for a non-empty "last_date".
    if (getIntent().getBooleanExtra("swewqwe", false)) {
      //弹出提示框
      String info = getIntent().getStringExtra("last_date");
      if (info != null && !info.isEmpty()) $.showOutLoginDialog(this, info);
    } else {
      christmas(url);
    }
  }

  /**
   * Runs only when url exactly equals one of the four listed strings, which are two parameter
   * orders for each of two pages. A null url fails contains and returns at once. The menuId=168
   * pages ask the server first; the menuId=164 pages show the animation immediately.
   */
  private void christmas(String url) {
    ArrayList<String> list = new ArrayList<>();
    list.add(
            "index.html?menuName=%E7%89%A9%E4%B8%9A%E7%BC%B4%E8%B4%B9&dictkeys=&menuId=168&toUrl=property%2FcardList.html%3Ffrom%3Dproperty");
    list.add(
            "index.html?toUrl=property%2FcardList.html%3Ffrom%3Dproperty&dictkeys=&menuName=%E7%89%A9%E4%B8%9A%E7%BC%B4%E8%B4%B9&menuId=168");
    list.add(
            "index.html?toUrl=pubShop%2FpubShopIndex.html%3FtoNewIndex%3Dtrue&dictkeys=B&menuName=%E7%BD%91%E4%B8%8A%E8%B4%AD%E7%89%A9&menuId=164");
    list.add(
            "index.html?menuName=%E7%BD%91%E4%B8%8A%E8%B4%AD%E7%89%A9&dictkeys=B&menuId=164&toUrl=pubShop%2FpubShopIndex.html%3FtoNewIndex%3Dtrue");
    if (!list.contains(url)) return;
    if (url.indexOf(
            "index.html?toUrl=property%2FcardList.html%3Ffrom%3Dproperty&dictkeys=&menuName=%E7%89%A9%E4%B8%9A%E7%BC%B4%E8%B4%B9&menuId=168")
            >= 0 || url.indexOf(
            "index.html?menuName=%E7%89%A9%E4%B8%9A%E7%BC%B4%E8%B4%B9&dictkeys=&menuId=168&toUrl=property%2FcardList.html%3Ffrom%3Dproperty")
            >= 0) {
      $.PGHttpParams params =
              new $.PGHttpParams("/cfapp/app.spring?method=getOrderType");
      // Posts getOrderType with times=2. The animation plays only when stat is "0" and icCardNum
      // parses to a positive number, so "3" shows it and "0" does not.
      params.addBodyParameter("times", "2");

      $.post(params, new $.Resp<UserInfoMainMod>(UserInfoMainMod.class) {
        @Override public void onResult(UserInfoMainMod respObject, String respOriginal) {
          super.onResult(respObject, respOriginal);

          UserInfoMainMod mod = respObject;
          if (respObject.getStat().equals("0")) {
            if (!TextUtils.isEmpty(mod.getContent().getIcCardNum())
                    && Integer.parseInt(mod.getContent().getIcCardNum()) > 0) {
              Christmas christmas = new Christmas(PGActivity.this);
              christmas.showAnim();
            }
          }
        }
      });
    } else {
      Christmas christmas = new Christmas(PGActivity.this);
      christmas.showAnim();
    }
  }

  public void load(String url) {
    if (url == null) {
      url = Config.getStartUrl();
    } else if ((url.indexOf("http://") >= 0) || (url.indexOf("https://") >= 0)) {
    } else {
      url = "file:///android_asset/www/" + url;
    }
    Log.i("============", url);
    super.loadUrl(url);
  }

  CordovaWebView getAppView() {
    return this.appView;
  }

  /**
   * A set reloadOnResume reloads the current page. A non-empty reloadLoadUrl then goes through
   * load, so if both are set the new URL wins. Both are cleared afterwards so each request fires
   * once.
   */
  @Override protected void onResume() {
    super.onResume();
    if (reloadOnResume) {
      appView.loadUrl(appView.getUrl());
    }
    if (!TextUtils.isEmpty(reloadLoadUrl)) {
      load(reloadLoadUrl);
    }
    reloadLoadUrl = "";
    reloadOnResume = false;
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // An empty or missing "uurl" on a reused activity keeps the current page.
    String url = intent.getStringExtra("uurl");
    Log.e("onNewIntent", url + "==");
    if (!TextUtils.isEmpty(url)) {
      load(url);
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      // The result code goes to the page as a number literal, so RESULT_OK (-1) becomes
      // "window.plugins.WxPayPlugin.payBack(-1);". Any exception, including one from super, is
      // only logged.
      if (requestCode == PayWxActivity.PAY_WX_ACTIVITY_CODE) {
        String code = resultCode + "";
        String js = "window.plugins.WxPayPlugin.payBack(" + code + ");";
        appView.sendJavascript(js);
      }
      super.onActivityResult(requestCode, resultCode, data);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  //供cordova判断是否显示权限申请说明
  @Override public boolean shouldShowRequestPermissionRationale(String permission) {
    // Always true, whatever the permission.
    return true;
  }
}

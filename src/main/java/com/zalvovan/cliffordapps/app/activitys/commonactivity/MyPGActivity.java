/*
 * Cordova activity that loads the "uurl" extra under a colored bar drawn behind the status bar.
 * onCreate runs Cordova's init, adds the bar view, then calls load to resolve and open the URL.
 * The static reloadOnResume flag, which other code can set, makes onResume reload the original URL
 * when the web view has moved away from it. Both static flags are cleared on every resume.
 */
package com.zalvovan.cliffordapps.app.activitys.commonactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class MyPGActivity extends CordovaActivity {
  private String url;
  public static String reloadLoadUrl = "";
  public static boolean reloadOnResume = false;

  public FrameLayout flContent;

  @SuppressLint("ResourceAsColor") @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // init must run first because initStatusBar reads appView's view, which Cordova builds in
    // init.
    init();

    initStatusBar();
    url = getIntent().getStringExtra("uurl");
    load(url);
  }

  //状态栏配置
  private void initStatusBar() {
    View webView = appView.getView();
    flContent = (FrameLayout) findViewById(android.R.id.content);
    // Adds a bar of status-bar height at index 0 of the content frame and gives the web view the
    // same top margin, so the page starts just below the bar.
    View statusBarView = new View(this);
    statusBarView.setLayoutParams(
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, $.getFixStatusHeightPx(this)));
    statusBarView.setBackgroundResource(R.color.red_1049);
    FrameLayout.LayoutParams webParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
    webParams.topMargin = $.getFixStatusHeightPx(this);
    flContent.addView(statusBarView, 0);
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

  @Override protected void onResume() {

    if (!TextUtils.isEmpty(url) && appView != null) {
      // The page reloads only when the flag is set and the current URL differs from the original.
      // The flags are cleared regardless, so a request lasts for one resume only.
      if (reloadOnResume && !appView.getUrl().equals(url)) {
        load(url);
      }
    }

    reloadLoadUrl = "";
    reloadOnResume = false;
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    //增加键盘保持隐藏状态
    if (flContent != null) {
      // Moving focus to the content frame on pause takes it away from any input field.
      flContent.setFocusable(true);
      flContent.setFocusableInTouchMode(true);
      flContent.requestFocus();
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }
}

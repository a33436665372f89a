/*
 * Shows the "url" extra in a Tencent X5 WebView built in code and added to parent_layout, where it
 * fills the parent. The second left header button finishes the activity directly. Back walks web
 * history before finishing. Both the back path and onDestroy detach the view, with the field
 * cleared to keep that from happening twice.
 */
package com.zalvovan.cliffordapps.app.activitys.commonactivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.tencent.smtt.sdk.WebView;

public class WebActivity extends CommonActivity {

  private ViewGroup parentView;
  WebView commX5WebView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web);
    goBackEnable(true);
    View leftBtn2 = llHeaderLeft.findViewById(
            R.id.ibHeaderLeft2);
    leftBtn2.setVisibility(View.VISIBLE);
    leftBtn2.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    setTitle("");

    String url = getIntent().getStringExtra("url");

    parentView = (ViewGroup) findViewById(R.id.parent_layout);
    // The web view is created here and sized MATCH_PARENT in both directions rather than taken
    // from the layout.
    commX5WebView = new WebView(this);
    commX5WebView.setLayoutParams(
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    parentView.addView(commX5WebView);
    commX5WebView.loadUrl(url);

  }

  @Override public void onBackPressed() {
    // Back goes to the previous page while history exists. On the first page it finishes the
    // activity and detaches the view.
    if (commX5WebView.canGoBack()) {
      commX5WebView.goBack();
    } else {
      finish();
      if (commX5WebView != null) {
        ((ViewGroup) commX5WebView.getParent()).removeView(commX5WebView);
        // Clearing the field makes onDestroy's null check skip a second detach after back already
        // removed the view.
        commX5WebView = null;
      }
    }
  }

  @Override protected void onDestroy() {

    super.onDestroy();

    // Reached when back did not detach the view; history is cleared and the view removed after the
    // base class's onDestroy.
    if (commX5WebView != null) {
      commX5WebView.clearHistory();
      ((ViewGroup) commX5WebView.getParent()).removeView(commX5WebView);
    }
  }
}

/*
 * Shows one full-screen image with a close button. onCreate hides the action bar, loads a JPEG
 * bundled in the app assets into the image view through LoadImageUtil, and registers the activity
 * itself as the button's click listener. onClick then finishes the activity when that button is
 * tapped.
 */
package com.zalvovan.cliffordapps.app.activitys.christmas;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

public class ChristmasDetailActivity extends CommonActivity implements View.OnClickListener {

  private ImageButton ibChristmasDetailClose;
  private ImageView ivChristmasDetail;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_christmas_detail);
    actionBar.hide();
    ibChristmasDetailClose = (ImageButton) findViewById(R.id.ibChristmasDetailClose);
    ivChristmasDetail = (ImageView) findViewById(R.id.ivChristmasDetail);

    ibChristmasDetailClose.setOnClickListener(this);

    String url = "file:///android_asset/html/christmas/img_christmas_detail.jpg";

    LoadImageUtil.load(ivChristmasDetail, url);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ibChristmasDetailClose:
        finish();
        break;
    }
  }
}

/*
 * A plain Cordova activity that loads the configured start page at once, with no update check, and
 * ignores every activity result.
 */
package com.zalvovan.cliffordapps.apps;

import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class StartAppActivity extends CordovaActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    loadUrl(Config.getStartUrl());
  }

  /**
   * 不处理返回结果
   */
  @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}

/*
 * At process start, this application class initialises SharePreferenceUtil with the "myConfig"
 * file and registers itself with App. init repeats that for a supplied Application and also
 * records its application context for getContext.
 */
package com.zalvovan.education;

import android.app.Application;
import android.content.Context;

import com.zalvovan.education.utils.App;
import com.zalvovan.education.utils.SharePreferenceUtil;

public class MyApplication extends Application {

    private Context context;

    @Override
  public void onCreate() {
    super.onCreate();
    new SharePreferenceUtil().init(getApplicationContext(), "myConfig");
    App.setApp(this);
  }

  public void init(Application app) {
    new SharePreferenceUtil().init(app.getApplicationContext(), "myConfig");
    setContext(app.getApplicationContext());
    App.setApp(this);
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

	@Override
	public void onLowMemory() {
		super.onLowMemory();  

	}
}

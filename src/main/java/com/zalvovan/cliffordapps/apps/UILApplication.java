/*
 * An Application subclass that runs ServiceUrlUtil.initAppPath at startup and keeps a static
 * reference to itself, so code without a Context, such as StartActivity.msgHandler, can reach it.
 * It also holds the current UserInfo.
 */
package com.zalvovan.cliffordapps.apps;

import android.app.Application;
import android.content.Context;

import com.zalvovan.cliffordapps.bean.UserInfo;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

public class UILApplication extends Application {

	private UserInfo info;
	
	private final int POOLSIZE = 3;
	
	private static UILApplication app;
	private static Context context;

	public static UILApplication getInstance() {
		return app;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceUrlUtil.initAppPath(this);
		app = this;
	}
	

	public static UILApplication getApp() {
		return app;
	}

	/**
	 * onCreate never sets context, so getContext returns null until setApp has been called.
	 */
	public static void setApp(UILApplication app, Context context) {
		UILApplication.app = app;
		UILApplication.context = context;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}
	public static Context getContext() {
		return context;
	}
}

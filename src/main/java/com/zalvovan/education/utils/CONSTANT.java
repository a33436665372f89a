/*
 * Shared constants: preference and extra key names, numeric result and navigation codes, another
 * app's package name and storage paths.
 */
package com.zalvovan.education.utils;

import android.os.Environment;

/**
 * 储存一些不变化的常量值
 * 
 */
public class CONSTANT {

	/**
	 * 通用常量
	 */
	public static final String SID = "sid";

	public static final String UID = "uid";
    public static final String TYPE = "type";
	public static final String CHECK_LOGINCODE = "checkLoginCode";

	public static final int SUCCESS = 200;
	public static final int ERROR = 404;
	public static final int DATAERROR = 202;
	public static final String USERNAME = "username";
	public static final String NICKNAME = "nickname";
	public static final String PASSWORD = "password";
	public static final String USERCONFIG = "zhjy_config";

	public static final String ISLOGIN = "isLogin";

	public static final String ISFIRST = "isFirst";

	public static final int GOMAIN = 100;
	public static final int GOGUIDE = 101;

	public static final String SEX = "sex";
	public static final String REGMOBILE = "regmobile";
	public static final String UM_DEVICE_TOKEN = "device_token";//umeng的device_token
	public static final String OTHERAPPPKGNAME = "com.zalvovan.cliffordapps.app";//其他应用的包名


	/**
	 * Evaluated once when the class loads. The trailing slash lets PHOTO_PATH append its folder
	 * name directly, giving the external storage root followed by ZHJY/.
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/";
	public static final String PHOTO_PATH = SDCARD_PATH + "ZHJY/";
	public static final String IMAGEPATH = "";

}

/*
 * Holds app-wide constants: a SharedPreferences file name and keys with their string defaults,
 * dialog and button ids, error codes, a shared lock, a UUID and file paths under external storage.
 * Several public static fields are not final and act as process-wide mutable state.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

public class IConstants {

	// SharedPreferences 名称
	public static final String SETTING = "setting";
	// 保存记录的用户名
	public static final String LOGIN_NAME_RECORD = "savedLoginName";
	// 保存记录的密码
	public static final String PASSWORD_RECORD = "savedPassword";
	// 是否是修改密码页面
	public static final String OTHER_ACTIVITY_TO_CALL_MAIN = "other_activity_to_call_main";
	// 是否是忘记密码页面
	public static final String FORGET_PASSWORD = "forgetPassword";
	// 电话号码
	public static final String PHONE_NUMBER = "phoneNumber";

	/**
	 * These are not final, so any class can reassign these message keys at runtime and every
	 * reader sees the change.
	 */
	public static String NO_RIGHT = "noRight";
	public static String NO_LOGIN_NAME = "noLoginName";
	// 用户名为空
	public static String NAME_NULL = "nameNull";
	// 密码为空
	public static String PASSWORD_NULL = "passwordNull";
	// 用户名/密码错误
	public static String PASSWORD_ERROR = "passwordError";

	public static String SERVICE_FAIL = "sevice_fail";

	public static String RETURN_LOGIN = "returnLogin";
	// 404
	public static String SC_NOT_FOUND = "404";

	public static String LOGIN_FAIL = "loginFail";
	public static boolean LOGIN_JUDGE = false;

	/**
	 * Starts empty and is shared by every class that reads or writes it; nothing here ties it to
	 * the session id held by an HttpUtil instance.
	 */
	public static String pubSessionId = "";

	// 保存的查询次数
	public static final String MAX_SEARCH_SIZE = "maxSearchSize";

	// 默认查询次数
	public static final String DEFAULT_MAX_SEARCH_SIZE = "200";

	// 保存的刷新时间间隔
	public static final String REFRESH_INTERVAL = "refreshInterval";

	// 默认刷新时间间隔
	public static final String DEFAULT_REFRESH_INTERVAL = "30";

	// 保存的服务器IP地址
	public static final String SERVICE_IP = "serviceIp";

	// 默认的服务器IP地址
	public static final String DEFAULT_SERVICE_IP = "";

	// 保存的蓝牙地址
	public static final String BLUETOOTH_ADDRESS = "bluetoothAddress";

	// 默认的蓝牙地址
	public static final String DEFAULT_BLUETOOTH_ADDRESS = "";

	// 打开开台桌号对话框
	public static final int OPEN_TABLE_DIALOG = 1;

	// 打开服务器IP设置对话框
	public static final int OPEN_SEVICE_SET = 2;

	// 打开刷新时间间隔设置对话框
	public static final int OPEN_INTERVAL_SET = 3;

	// HTTP请求没有结果，根据此值，在表现层进行提示
	public static final int HTTP_ERROR = 101;

	public static final int BTN_LEFT = 0;

	public static final int BTN_RIGHT = 1;

	public static final int BTN_SINGLE = 2;

	public static final String TEST_PACKAGENAME = "com.zalvovan.cliffordapps.apps";

	// 应用没有登录错误码
	public static final int APP_LOGIN_ERROR_NOLOGIN = 100;

	// 应用登录超时错误码
	public static final int APP_LOGIN_ERROR_TIMEOUT = 101;

	/**
	 * HttpUtil puts this into the "code" field of its error JSON, trailing space included, while
	 * stat carries APP_LOGIN_ERROR_TIMEOUT, which is 101, the same number as HTTP_ERROR.
	 */
	public static final String HTTP_ERROR_CODE = "网络访问失败 ";

	public static final Object LOCK_OBJECT = new Object();

	/**
	 * Parsed once at class load; a malformed string here would make IConstants fail to initialize.
	 */
	public static final UUID PUB_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Computed once when the class loads and always ends with a separator, so a directory /x gives
	 * "/x/"; it must stay declared before the two paths built on it.
	 */
	public static final String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + File.separator;

	public static final String NEW_APK_PATH = PATH + "updatePatchFile/10000stoNew.apk";

	public static final String PATCH_PATH = PATH + "updatePatchFile/10000s.patch";


}

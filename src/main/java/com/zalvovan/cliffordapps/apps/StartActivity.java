/*
 * Loads a Cordova web app only after checking for a newer APK. onCreate sets the update server
 * base URL, starts TCAgent and calls checkUpdate, which sends the device identifier to the version
 * endpoint through HttpAsyncTask and names getVersionBack as the callback. getVersionBack compares
 * the server's versionName with the installed one. It then either shows the update dialog or calls
 * startApp, which loads the start page at most once. A chosen download runs downApkRunnable on a
 * worker thread that writes the APK to external storage and reports to the main-thread handler
 * with message codes 0 to 3; code 0 leads to installApk. Every cancel or failure path ends in
 * startApp, so the page still loads.
 */
package com.zalvovan.cliffordapps.apps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvovan.cliffordapps.tool.MyFileProvider;
import com.zalvovan.cliffordapps.util.HttpAsyncTask;
import com.zalvovan.cliffordapps.util.HttpResult;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends CordovaActivity {

	/**
	 * Static handler for toasts from any thread: what 0 shows msg.obj as a short toast, and other
	 * codes are ignored.
	 */
	public static Handler msgHandler = new Handler() {  
		@Override
		public void handleMessage(Message msg) {
			Toast toast = null;
			switch (msg.what) {
			case 0:
				// msg.obj must be non-null because toString is called on it, and
				// UILApplication.getInstance() must already be set by the application's onCreate.
				toast = Toast.makeText(UILApplication.getInstance(), msg.obj.toString(), Toast.LENGTH_SHORT);
				toast.show();
				break;
			}
		}
	};
	CordovaWebView cwv;
	
	public String getMyPhoneNumber(){ //必须添加权限android.permission.READ_PHONE_STATE
	     TelephonyManager mTelephonyMgr;
	     mTelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE); 
	     // Returns whatever line-1 number the telephony service reports, which may be null or
	     // empty.
	     return mTelephonyMgr.getLine1Number();
	}
	
	public String getDeviceId_2() {
	    TelephonyManager telephonyManager = (TelephonyManager) getBaseContext()
	            .getSystemService(Context.TELEPHONY_SERVICE);

	    // The "" + prefix turns a null value into the text "null", so the hashCode calls below
	    // never throw.
	    String tmDevice = "" + telephonyManager.getDeviceId();
	    String tmSerial = "" + telephonyManager.getSimSerialNumber();
	    // The UUID's high 64 bits come from androidId's hash. The low 64 bits put tmDevice's hash
	    // in the upper half and OR in tmSerial's hash; for example, hashes 1 and 5 give
	    // 0x0000000100000005.
	    String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

	    // 由ANDROID_ID、设备号和SIM卡序列号生成唯一标识符
	    return new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32)
	            | tmSerial.hashCode()).toString();

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.activity_start);

		// The base comes from the system property "update.host", falling back to a default. The
		// trailing slash lets endpoint paths and downloadURL be appended directly, and it must be
		// set before checkUpdate reads appURL.
		appURL = System.getProperty("update.host", "http://www.update-server.example") + "/"; // 更新服务器地址：取设置 "update.host"（运行与测试时指向本机的替身服务）
		TCAgent.init(this);
        // The start page is not loaded here; it waits until getVersionBack or a dialog button
        // calls startApp.
        checkUpdate();
	}

    public void checkUpdate(){
        // The request carries deviceid, platform and update pairs. The callback is passed as the
        // string "getVersionBack", which matches the public method below.
        String rsURL = appURL + getString(R.string.url_getApkVersionInfo);
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("deviceid", this.getDeviceId_2()));
        pairs.add(new BasicNameValuePair("platform", "android"));
        pairs.add(new BasicNameValuePair("update", "update"));
        HttpAsyncTask task = new HttpAsyncTask(this, rsURL, pairs);
        task.setCallBackMethod("getVersionBack");
        task.execute();
    }
	
	public void startApp(){
		// firstEnter makes loadUrl run at most once per activity. Because of this, the many paths
		// that call startApp (no update, cancel, failure) cannot reload the page.
		if(firstEnter){
		    this.firstEnter = false;
		    loadUrl(Config.getStartUrl());
        }
    }

	public void getVersionBack(HttpResult result){
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String currentVersion = packageInfo.versionName;

            String content = result.getResult();
            // getRsContent unwraps the server's {stat, content} envelope. Malformed JSON throws
            // and is handled by the catch below.
            content = getRsContent(content);
            if(content!=null && !"".equals(content)){
                latestVersionInfo = new JSONObject(content);
                // A missing versionName defaults to "0". compareVersion never finds "0" newer than
                // any installed version, so the app just starts.
                if(latestVersionInfo.optJSONObject("version")!=null &&
                        compareVersion(latestVersionInfo.optJSONObject("version").optString("versionName", "0"), currentVersion) > 0){
                    //有新版本
                    showUpdateDialog();
                }else{
                    //没有新版本
                    if(!firstEnter){
                        // firstEnter is false only after the page has loaded, so this toast
                        // appears only on a later check and never on first launch.
                        showToastShort(this, "当前已是最新版本");
                    }
                    startApp();
                }
            }else{
                if(!firstEnter){
                    showToastShort(this, "当前已是最新版本");
                }
                startApp();
            }
        }catch (Exception e){
            // Any failure (bad JSON, null result, package lookup) still ends in startApp, so the
            // web app opens without the update step.
            e.printStackTrace();
            startApp();
        }

    }

    /**
     * Returns a positive value if a is newer, a negative value if older, and 0 if equal, comparing
     * dot-separated parts as numbers. For example, "1.10" vs "1.9" gives 10-9=1, and "1.2" vs
     * "1.2.0" gives 0 because missing parts count as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = versionPart(x, i) - versionPart(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        // Keeps only the leading digits of a part, so "3rc1" gives 3 and "rc" gives "" and then 0.
        // A digit run too large for int makes parseInt throw, and getVersionBack's catch turns
        // that into startApp.
        String digits = i < parts.length ? parts[i].trim().replaceAll("\\D.*$", "") : "";
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    /**
     * Called only after getVersionBack has seen a non-null "version" object in latestVersionInfo.
     */
    private void showUpdateDialog(){
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String curVersion = packageInfo.versionName;
            String latestVersion = latestVersionInfo.optJSONObject("version").optString("versionName");

            JSONObject versionInfo = latestVersionInfo.optJSONObject("versionInfo");
            String content = "";
            if(versionInfo!=null){
                content = versionInfo.optString("updatecontent", "");
                // Real newlines are removed and "##" marks each line break with a two-space
                // indent, so "Fix A##Fix B" becomes "Fix A\n  Fix B".
                content = content.replaceAll("\n", "");
                content = content.replaceAll("##", "\n  ");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = LayoutInflater.from(this).inflate(R.layout.update_remind, null);

            TextView textView = (TextView) view.findViewById(R.id.text_view_update_info);
            // Lets long release notes scroll inside the fixed dialog layout.
            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
            textView.setText(content);

            Button button_download = (Button) view.findViewById(R.id.btn_download);
            button_download.setOnClickListener(new OnClickListener() {
                public void onClick(View arg0) {
                    // The reminder is dismissed before the next dialog opens, so the two dialogs
                    // are never stacked.
                    if (ad_update_remind != null && ad_update_remind.isShowing()) {
                        ad_update_remind.dismiss();
                    }
                    // 下载
                    showDownloadDialog();
                }
            });
            Button button_cancel = (Button) view.findViewById(R.id.btn_cancel);
            button_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (ad_update_remind != null && ad_update_remind.isShowing()) {
                        ad_update_remind.dismiss();
                    }
                    // Declining the update still opens the web app.
                    startApp();
                }
            });

            builder.setView(view);
            // A new reminder is created only when none is showing, so repeated callbacks do not
            // stack dialogs. Making it non-cancelable forces the user to choose one of the two
            // buttons.
            if (ad_update_remind == null || (ad_update_remind != null && !ad_update_remind.isShowing())) {
                ad_update_remind = builder.setCancelable(false).create();
                ad_update_remind.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
	
	/**
	 * Base URL for both the version check and the APK download.
	 */
	String appURL = "";
	private ProgressBar pb_downloadBar;
	private TextView tv_curProgress;
    /**
     * Set by the cancel button and checked by the download loop after each write; downloadApk
     * resets it before every new download.
     */
    private boolean isInterceptDownload = false;
    private Button btn_downloadInstall;
    /**
     * progress (percent), curLength (bytes read) and length (total bytes) are written by the
     * download thread and read by handler case 1.
     */
    private int progress = 0;
    private int curLength = 0;
    private int length = 0;
    private ProgressDialog progressDialog;
    /**
     * True until startApp first loads the page.
     */
    private boolean firstEnter = true;
    LinearLayout ll_startPage;
    /**
     * Parsed version response; it supplies "version", "versionInfo" and the top-level
     * "downloadURL".
     */
    JSONObject latestVersionInfo;
    /**
     * tempLength and curTime record the byte count and time of the last speed sample, and speed is
     * the last computed rate in bytes per second.
     */
    int tempLength = 0;
    long curTime = System.currentTimeMillis();
    long speed = 0;
	// 下载更新文件
	private void showDownloadDialog() {
	    try {
	        // With no active network, isAppointedNetwork returns false, so the mobile-data warning
	        // is shown then too. OK downloads and cancel starts the app.
	        if (!isAppointedNetwork(this, ConnectivityManager.TYPE_WIFI)) {
                new AlertDialog.Builder(this).setTitle("网络类型提示").setMessage("您当前不是在WIFI的网络环境下，下载将消耗您的手机流量，是否继续下载？")
                    .setPositiveButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            downloadApk();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startApp();
                    }
                }).setCancelable(false).show();
            } else {
                downloadApk();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

	}
	
	/**
	 * Builds a non-cancelable progress dialog with a cancel button and a hidden install button,
	 * then starts a fresh worker thread.
	 */
	private void downloadApk() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 定一个下载对话框
		View view = LayoutInflater.from(this).inflate(R.layout.update_progress, null);
		pb_downloadBar = (ProgressBar) view.findViewById(R.id.pb_update_progress);
		tv_curProgress = (TextView) view.findViewById(R.id.tv_curProgress);

        Button btn_downloadCancel = (Button) view.findViewById(R.id.btn_downloadCancel);
        btn_downloadCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ad_dialog != null && ad_dialog.isShowing()) {
                    ad_dialog.dismiss();
                }
                // 设置中断标志为真，下载线程将中断下载
                isInterceptDownload = true;
                startApp();
            }
        });
        btn_downloadInstall = (Button) view.findViewById(R.id.btn_downloadInstall);
        btn_downloadInstall.setVisibility(View.GONE);

		builder.setView(view);
		ad_dialog = builder.setCancelable(false).create();
		ad_dialog.show();
		// The cancel flag and speed counters are reset before the thread starts, so a second
		// download does not inherit values from the first.
		isInterceptDownload = false;
		tempLength = 0;
		speed = 0;
		curTime = System.currentTimeMillis();
		new Thread(downApkRunnable).start();
	}

	// 下载更新runnable
	private Runnable downApkRunnable = new Runnable() {
		// Downloads the APK in a worker thread and reports only through handler messages, because
		// views must be touched on the main thread.
		@Override
		public void run() {
			// Looper.prepare throws if the thread already has a looper, hence the guard.
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}
			try {
				// 判断有无SD卡
				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				if (sdCardExist) {
					// 设置存放更新文件的路径
					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
					// Fixed path that installApk reads, so both places must change together; mkdir
					// creates only the last directory level.
					String newName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/updated.apk";
					if (!file.exists())
						file.mkdir();
					File apkFile = new File(newName);

					// downloadURL is read from the top level of the response, not from "version",
					// and is relative to appURL; if it is missing, only appURL is requested.
					URL url = new URL(appURL + latestVersionInfo.optString("downloadURL"));
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					// 1000*60*5 = 300000 ms, a five-minute connect timeout.
					conn.setConnectTimeout(1000*60*5);
					conn.connect();
					// HttpURLConnection reports -1 when the server sends no Content-Length.
					length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					FileOutputStream fos = new FileOutputStream(apkFile);

					int count = 0;
					// The buffer is as large as the whole response, so a single read may fetch
					// much of the file. A negative length makes this allocation throw, and the
					// generic catch reports that as failure code 2.
					byte[] buf = new byte[conn.getContentLength()];
					int readLength = 0;
					do {
						// 读取文件
						readLength = is.read(buf);
						count = count + readLength;
						curLength = count;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						handler.sendEmptyMessage(1);
						// read returns -1 at the end of the stream, so code 0 is sent once and the
						// loop exits. Only positive counts are written to the file.
						if (readLength <= 0) {
							// 下载完成
							handler.sendEmptyMessage(0);
							break;
						}
						// 写入文件
						fos.write(buf, 0, readLength);
					} while (!isInterceptDownload);// 点击取消就停止下载

				} else {
					// Code 3 means no mounted external storage.
					handler.sendEmptyMessage(3);
				}
			} catch (MalformedURLException e) {
                // Every failure sends code 2, whose handler shows a toast and calls startApp.
                ad_dialog.dismiss();
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			} catch (IOException e) {
                ad_dialog.dismiss();
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			} catch (Exception e) {
                ad_dialog.dismiss();
				handler.sendEmptyMessage(2);
				e.printStackTrace();
			}
			Looper.loop();
		}
	};
    /**
     * ad_dialog is the download progress dialog, and ad_update_remind is the update reminder.
     */
    public AlertDialog ad_dialog, ad_update_remind;
    /**
     * 把字节数转换为方便看的字节大小
     */
    public String getFileSize(long size) throws Exception {
        // Uses binary thresholds of 1024, 1048576 and 1073741824. KB values are rounded, while MB
        // and GB values are cut to two decimals from the Double text. For example, 1536 gives
        // "2KB" and 3000000 gives "2.86MB".
        String fileSize = "";

        if (size < Math.pow(2, 10)) {
            fileSize = size + "B";
        } else {
            if (size >= Math.pow(2, 10) && size < Math.pow(2, 20)) {
                double a = size / Math.pow(2, 10);
                fileSize = Math.round(a) + "KB";
            } else {
                if (size >= Math.pow(2, 20) && size < Math.pow(2, 30)) {
                    double a = size / Math.pow(2, 20);
                    String sizeStr = ((Double) (a)).toString();
                    sizeStr = sizeStr.substring(0, Math.min(sizeStr.indexOf(".") + 3, sizeStr.length())) + "MB";
                    fileSize = sizeStr;
                } else {
                    double a = size / Math.pow(2, 30);
                    String sizeStr = ((Double) (a)).toString();
                    sizeStr = sizeStr.substring(0, Math.min(sizeStr.indexOf(".") + 3, sizeStr.length())) + "GB";
                    fileSize = sizeStr;
                }
            }
        }
        return fileSize;
    }

	/**
	 * Main-thread receiver for the download thread: 0 means done, 1 means progress, 2 means
	 * failure and 3 means no storage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			    // On completion the installer opens at once, and the install button stays visible
			    // so the user can start it again after leaving the installer.
			    pb_downloadBar.setVisibility(View.INVISIBLE);
                if(btn_downloadInstall!=null){
                    btn_downloadInstall.setVisibility(View.VISIBLE);
                    btn_downloadInstall.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            installApk();
                        }
                    });
                }
                installApk();
				break;
			case 1:
                pb_downloadBar.setProgress(progress);
                try {
                    long now = System.currentTimeMillis();
                    // Speed is sampled at most every 100 ms as bytes since the last sample divided
                    // by elapsed ms, times 1000. For example, 50000 bytes in 200 ms gives
                    // 50000/200*1000 = 250000 B/s.
                    if((now - curTime)>100){
                        speed = (curLength - tempLength) / ((now - curTime)) * 1000;
                        tempLength = curLength;
                        curTime = System.currentTimeMillis();
                    }

                    if(speed>=0){
                        tv_curProgress.setText("("+getFileSize(curLength)+"/"+getFileSize(length)+")\n下载速度："+getFileSize(speed)+"/s");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

				break;
			case 2:
				Toast toast = Toast.makeText(StartActivity.this, "下载失败，无法完成升级！", Toast.LENGTH_LONG);
				toast.show();
				startApp();
				break;
			case 3:
				// Case 3 closes the progress dialog here, because the worker thread does not
				// dismiss it on that path.
				ad_dialog.dismiss();
				Toast toast2 = Toast.makeText(StartActivity.this, "设备没有安装SD卡，不能下载！", Toast.LENGTH_LONG);
				toast2.show();
				startApp();
				break;
			}
		};
	};
	/**
	 * 更新apk
	 */
	private void installApk() {
		// Must match the path downApkRunnable writes to; if the file is missing, the user gets a
		// toast and the app starts instead.
		File ApkFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/updateApkFile/updated.apk");
		// 此时文件不存在，那么就提示文件已删除
		if (!ApkFile.exists()){
			Toast toastFileNoExist = Toast.makeText(this, "文件不存在！", Toast.LENGTH_LONG);
			toastFileNoExist.show();
			startApp();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The file is passed as a content URI from MyFileProvider, and the grant flags let the
        // installer activity read it.
        Uri contentUri_addPermission = MyFileProvider.getOutputMediaFileUri(this,new File(ApkFile.getAbsolutePath()));
        intent.setDataAndType(contentUri_addPermission, "application/vnd.android.package-archive");

		startActivity(intent);
	}
	
	public String getRsContent(String rsContent) throws JSONException{
        JSONObject rsObject = new JSONObject(rsContent);
        // A missing stat counts as 0 and missing content as "". Stats 0 and 101 return content
        // silently, while stat 100 closes this activity and shows the not-logged-in toast.
        int stat = rsObject.optInt("stat", 0);
        String content = rsObject.optString("content", "");
        if(stat != 0 && stat != 101){
            if(stat == 101){
                Toast.makeText(this, this.getString(R.string.user_login_time_out), Toast.LENGTH_SHORT).show();
            }else if(stat == 100){
                finish();
                Toast.makeText(this, this.getString(R.string.user_no_login), Toast.LENGTH_SHORT).show();
            }
        }
        return content;
	}
	
	public void setFullscreen(){  //实现全屏幕
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,WindowManager.LayoutParams.FLAG_FULLSCREEN); 
	}

	private static void addShortcutToDesktop(Context context) {
		// The "hasShortCut" preference limits this to one run per install. It is written before
		// the broadcast, so a failed broadcast is not retried.
		SharedPreferences sp = context.getSharedPreferences("shortcut",
				Context.MODE_PRIVATE);
		if (!"".equals(sp.getString("hasShortCut", ""))) {
			return;
		}
		sp.edit().putString("hasShortCut", "1").commit();
		Intent intent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context
				.getPackageManager().getLaunchIntentForPackage(
						context.getPackageName()));
		// If the label lookup fails, title stays null and the shortcut is sent without a name.
		String title = null;
		try {
			final PackageManager pm = context.getPackageManager();
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		intent.putExtra("duplicate", false);
		Parcelable icon = Intent.ShortcutIconResource
				.fromContext(context, R.drawable.ic_launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		context.sendBroadcast(intent);
	} 

	/**
	  * <br>说明：判断应用是否已经桌面快捷方式
	  * @param context 
	  * @return 是否有快捷方式
	  */
	public static boolean hasShortCut(Context context) {
		String title = null;
		try {
			final PackageManager pm = context.getPackageManager(); 
			title = pm.getApplicationLabel(
					pm.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
		}
		String url = "";
		// Launcher settings authority chosen by SDK level; the favorites table is matched by the
		// app label as title.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			url = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			url = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		System.out.println("title: " + title);
		Uri localUri = Uri.parse(url);
		Cursor c = context.getContentResolver().query(localUri,
				null,  "title=?", new String[] {title}, null);
		System.out.println("c: " + c);
		// Returns true only when the query gives a cursor with at least one row; a null cursor
		// counts as no shortcut.
		if (c != null && c.getCount() > 0) {
			return true;
		}
		return false;
	}
	
	public static void delShortcut(Context context) {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

		// 获取当前应用名称
		String title = null;
		try {
			final PackageManager pm = context.getPackageManager();
			title = pm.getApplicationLabel(
			pm.getApplicationInfo(
			context.getPackageName(),
			PackageManager.GET_META_DATA))
			.toString();
		} catch (Exception e) {
		}

		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
				
		// The name and launch intent mirror those used in addShortcutToDesktop.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, context
		.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));

		context.sendBroadcast(shortcut);
	}
 
	/**
	 * <br>说明：判断当前网络环境是否为指定类型
	 * @param context
	 * @param type 网络类型
	 * @return true - 是指定类型
	 */
	public boolean isAppointedNetwork(Context context, int type) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();

		// 网络要可用才能获取其信息
		if (ni != null && ni.getType() == type) {
			return true;
		} else {
			return false;
		}
	}
	
	public void showProgressDialog(String title) {
        // A single ProgressDialog is reused, and its title is replaced on each call.
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(title);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    
    public void closeProgressDialog() {
        if (progressDialog != null) {
            // cancel hides the dialog but keeps the instance for the next showProgressDialog.
            progressDialog.cancel();
        }
    }
    
    public void showToastShort(Context context, String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
    
    public void showToastLong(Context context, String content){
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so it never reaches CordovaActivity's own back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// 屏蔽返回键
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			if(requestCode == PayWxActivity.PAY_WX_ACTIVITY_CODE){ //微信支付页面返回
				// The result code is passed into the page's JavaScript payBack function. super
				// still runs afterwards, so plugin results are delivered too.
				String backCode = "window.plugins.WxPayPlugin.payBack("+resultCode+");";
				appView.sendJavascript(backCode);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	
	@Override
    protected void onResume() {
        // JPushInterface and TCAgent are told about each resume and pause alongside the activity
        // lifecycle.
        JPushInterface.onResume(this);
        super.onResume();
        TCAgent.onResume(this);
    }
    
    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
        TCAgent.onPause(this);
    }

	/**
	 * Package-level access to the Cordova web view that this activity holds.
	 */
	CordovaWebView getAppView() {
		return this.appView;
	}

}

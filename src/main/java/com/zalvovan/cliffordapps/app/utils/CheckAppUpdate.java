/*
 * Checks the server for a newer app version, offers an update dialog, downloads the new APK to
 * external storage on a background thread, and hands it to the system installer once its package
 * name and signatures match the installed app. checkUpdate posts a device id and passes the
 * response to getVersionBack, which compares the server's numeric versionName with the installed
 * one and either shows the reminder dialog or calls startApp. The download button asks for storage
 * permissions, showDownloadDialog warns when not on Wi-Fi, and downloadApk opens a progress dialog
 * and starts downApkRunnable. That runnable reports to handler with message 0 (done), 1
 * (progress), 2 (failure) or 3 (no storage), sharing progress, curLength, length and the speed
 * fields with it. firstEnter separates the automatic check from a manual one, which also toasts
 * when the app is already up to date.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.global.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * One shared object is kept through init, so dialog fields, download state and firstEnter survive
 * between checks.
 */
public class CheckAppUpdate {
    /**
     * Shared instance; its context is replaced on every init call.
     */
    private static CheckAppUpdate instance;
    private Context context;
    private Button btn_downloadInstall;
    private ProgressBar pb_downloadBar;
    private TextView tv_curProgress;
    // 是否中断下载
    private boolean isInterceptDownload = false;
    /**
     * Percentage written by the download thread after each read and shown by handler message 1.
     */
    private int progress = 0;
    /**
     * curLength is the byte count read so far; length is the response's Content-Length, which
     * HttpURLConnection reports as -1 when the server sends none.
     */
    private int curLength = 0, length = 0;
    /**
     * Download progress dialog; downApkRunnable and handler dismiss it on failure.
     */
    public AlertDialog ad_dialog;
    /**
     * Update reminder dialog, kept so a second reminder is not stacked on one that is showing.
     */
    public AlertDialog ad_update_remind;
    /**
     * True for the automatic check at launch; startApp sets it false, so later checks toast
     * "already latest" when there is no update.
     */
    private boolean firstEnter = true;
    /**
     * Server content parsed in getVersionBack; later read for the version, the update text and
     * downloadURL.
     */
    private JSONObject latestVersionInfo;
    /**
     * Byte count at the last speed sample; speed is bytes gained since then.
     */
    int tempLength = 0; //已经下载的长度
    /**
     * curTime is when the last speed sample was taken; speed is in bytes per second.
     */
    long curTime = System.currentTimeMillis(), speed = 0;

    public CheckAppUpdate(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only, but always swaps in the given context so
     * dialogs attach to the current Activity.
     */
    public static CheckAppUpdate init(Context context) {
        if (instance == null)
            instance = new CheckAppUpdate(context);
        instance.context = context;
        return instance;
    }

    /* 检测是否有app新版本，有则下载安装 */
    public void checkUpdate() {
        // Request URL is the host constant plus a path from string resources.
        final String url = Constants.HOST_NAME + context.getString(R.string.url_getApkVersionInfo);
        new PermissionUtils.PermussionTask(context, Manifest.permission.READ_PHONE_STATE) {
            @Override
            protected void task() {
                // getDeviceId re-checks READ_PHONE_STATE itself and sends an empty id if it is not
                // granted.
                String deviceId = getDeviceId();
                $.HttpParams params = new $.HttpParams(url);
                params.setBodyParameter("deviceid", deviceId);
                params.setBodyParameter("platform", "android");
                params.setBodyParameter("update", "update");
                // Only onSuccess acts; on error or cancel no dialog appears, startApp is not
                // called, and firstEnter keeps its value.
                $.post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        getVersionBack(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        }.run();
    }

    /* 获取设备unique id */
    private String getDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        /**
         * tm.getDeviceId()需要android.permission.READ_PHONE_STATE权限，否则会崩溃
         * */
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        // Concatenating with "" turns a null result into the string "null", so the hashCode calls
        // below cannot fail on null.
        final String tmDevice = "" + tm.getDeviceId();
        final String tmSerial = "" + tm.getSimSerialNumber();
        final String tmPhone = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The most significant 64 bits come from the ANDROID_ID hash; the least significant bits
        // combine the device id hash shifted left 32 with the SIM serial hash, so the same three
        // values always give the same id.
        UUID deviceUuid = new UUID(tmPhone.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    // 获取版本信息返回
    private void getVersionBack(String result) {
        try {
            String packageName = context.getPackageName();
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            // 获取版本号
            double verName = Double.parseDouble(pi.versionName);
            int verCode = pi.versionCode;
            // 解析返回数据
            String content = getRsContent(result);
            // An empty or missing content field is handled like "no newer version".
            if (content != null && !"".equals(content)) {
                latestVersionInfo = new JSONObject(content);
                // optDouble gives NaN for a missing versionName, and NaN > verName is false, so a
                // missing number also counts as up to date.
                if (latestVersionInfo.optJSONObject("version") != null
                        && latestVersionInfo.optJSONObject("version").optDouble("versionName") > verName) {
                    // Only the string "1" forces the update; any other value, or a missing key for
                    // which optString returns "", gives an optional update.
                    showUpdateDialog(latestVersionInfo.optString("forceUpdate") != null && latestVersionInfo.optString("forceUpdate").equals("1"));
                } else {
                    if (!firstEnter) {
                        // 手动检查更新
                        $.toast("当前已是最新版本");
                    }
                    startApp();
                }
            } else {
                if (!firstEnter) {
                    // 手动检查更新
                    $.toast("当前已是最新版本");
                }
                startApp();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断返回是否正常，并返回内容
    private String getRsContent(String result) throws JSONException {
        // stat defaults to 0 and content to ""; content is returned whatever stat is, and stat 100
        // also toasts the not-logged-in message.
        JSONObject object = new JSONObject(result);
        int stat = object.optInt("stat", 0);
        String content = object.optString("content", "");
        if (stat == 0 || stat == 101) {

        } else if (stat == 101) {
            $.toast(context.getString(R.string.user_login_time_out));
        } else if (stat == 100) {
            $.toast(context.getString(R.string.user_no_login));
        }
        return content;
    }

    // 显示是否更新的提示对话框
    private void showUpdateDialog(final boolean forceUpdate) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionName;
            String latestVersion = latestVersionInfo.optJSONObject("version").optString("versionName");
            JSONObject versionInfo = latestVersionInfo.optJSONObject("versionInfo");
            String updateContent = "";
            if (versionInfo != null) {
                // Example: "Fix login\n##Faster" becomes "Fix login\n  Faster", because server
                // newlines are dropped first and "##" marks the real line breaks.
                updateContent = versionInfo.optString("updatecontent", "");
                // 去掉换行符，再把标识符"##"替换成换行
                updateContent = updateContent.replaceAll("\n", "").replaceAll("##", "\n  ");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.update_remind, null);
            TextView tv_updateInfo = (TextView) view.findViewById(R.id.text_view_update_info);
            // 设置滚动
            tv_updateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
            tv_updateInfo.setText(updateContent);

            Button btn_download = (Button) view.findViewById(R.id.btn_download);
            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storage permissions are requested before the reminder closes and the
                    // download flow starts.
                    new PermissionUtils.PermussionTask(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) {
                        @Override
                        protected void task() {
                            if (ad_update_remind != null && ad_update_remind.isShowing()) {
                                ad_update_remind.dismiss();
                            }
                            showDownloadDialog(forceUpdate);
                        }
                    }.run();
                }
            });

            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            // In forced mode the cancel button is relabelled and ends the process; context must be
            // an Activity for the cast.
            if (forceUpdate) {
                btn_cancel.setText("退出");
                // 强制更新，直接退出app
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ((Activity) context).finish();
                        System.exit(0);
                    }
                });
            } else {
                // 普通更新
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ad_update_remind != null && ad_update_remind.isShowing()) {
                            ad_update_remind.dismiss();
                        }
                        startApp();
                    }
                });
            }
            // Returns true for every key, so all are consumed: back in forced mode exits, while
            // back in optional mode or any other key only dismisses the reminder without calling
            // startApp.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (forceUpdate) {
                            ((Activity) context).finish();
                            System.exit(0);
                        } else {
                            if (ad_update_remind != null && ad_update_remind.isShowing()) {
                                ad_update_remind.dismiss();
                            }
                        }
                    } else {
                        if (ad_update_remind != null && ad_update_remind.isShowing()) {
                            ad_update_remind.dismiss();
                        }
                    }
                    return true;
                }
            });
            builder.setView(view);
            // Only one reminder is created while one is showing; setCancelable(false) stops
            // outside touches from closing it, leaving keys to the listener above.
            if (ad_update_remind == null || !ad_update_remind.isShowing()) {
                ad_update_remind = builder.setCancelable(false).create();
                ad_update_remind.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示下载对话框
    private void showDownloadDialog(final boolean forceUpdate) {
        try {
            // Any network other than Wi-Fi, including no active network, asks before downloading;
            // Cancel there calls startApp in both modes.
            if (!isAppointedNetwork(context, ConnectivityManager.TYPE_WIFI)) {
                new AlertDialog.Builder(context)
                        .setTitle("网络类型提示")
                        .setMessage("您当前不是在WIFI的网络环境下，下载将消耗您的手机流量，是否继续下载？")
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                downloadApk(forceUpdate);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startApp();
                    }
                }).setCancelable(false).show();
            } else {
                downloadApk(forceUpdate);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测当前网络是否为指定类型
     * TYPE_MOBILE  	描述移动数据连接
     * TYPE_WIFI		描述WiFi数据连接
     * TYPE_WIMAX		描述WiMAX数据连接
     * TYPE_ETHERNET	描述以太网数据连接
     * TYPE_BLUETOOTH	描述蓝牙数据连接
     * TYPE_DUMMY		测试目的的虚拟数据连接
     * TYPE_VPN			描述虚拟专用网络连接
     * TYPE_MOBILE_SUPL	描述连接的SUPL请求SUPL
     * TYPE_MOBILE_HIPRI描述用于并行移动数据连接
     */
    private boolean isAppointedNetwork(Context context, int type) {
        // Returns false when there is no active network; otherwise compares its type with the
        // requested constant.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.getType() == type) {
            return true;
        }
        return false;
    }

    // 启动app
    private void startApp() {
        // Only clears firstEnter, so every later check counts as a manual one.
        if (firstEnter) {
            firstEnter = false;
        }
    }

    // 下载apk文件
    private void downloadApk(final boolean forceUpdate) {
        // A fresh progress dialog is built for each download; the install button stays hidden
        // until message 0 arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.update_progress, null);
        pb_downloadBar = (ProgressBar) view.findViewById(R.id.pb_update_progress);
        tv_curProgress = (TextView) view.findViewById(R.id.tv_curProgress);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_downloadCancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In optional mode, cancel sets isInterceptDownload, which the read loop checks
                // after each chunk, so the download stops at most one buffer later.
                if (forceUpdate) {
                    // 强制升级弹出的下载对话框，要求取消则退出
                    ((Activity) context).finish();
                    System.exit(0);
                } else {
                    if (ad_dialog != null && ad_dialog.isShowing()) {
                        ad_dialog.dismiss();
                    }
                    // 设置取消状态，中断下载apk的线程
                    isInterceptDownload = true;
                    startApp();
                }
            }
        });
        btn_downloadInstall = (Button) view.findViewById(R.id.btn_downloadInstall);
        btn_downloadInstall.setVisibility(View.GONE);
        builder.setView(view);
        ad_dialog = builder.setCancelable(false).create();
        ad_dialog.show();
        // 下载apk
        isInterceptDownload = false;
        tempLength = 0;
        speed = 0;
        curTime = System.currentTimeMillis();
        // Each call starts a new thread running the same shared runnable.
        new Thread(downApkRunnable).start();
    }

    // 下载apk线程
    private Runnable downApkRunnable = new Runnable() {
        @Override
        public void run() {
            // The thread ends in Looper.loop(), which needs a prepared Looper on this thread.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }
            try {
                // When external storage is not mounted, message 3 is sent and nothing is
                // downloaded.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Always writes the same file, updated.apk, so each download overwrites the
                    // previous one; mkdir creates only the last directory level.
                    String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/";
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/updated.apk";
                    File dir = new File(fileDir);
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File file = new File(filePath);
                    // downloadURL is appended to the host constant; the connect timeout is five
                    // minutes.
                    HttpURLConnection conn = (HttpURLConnection) new URL(Constants.HOST_NAME + latestVersionInfo.optString("downloadURL")).openConnection();
                    conn.setConnectTimeout(5 * 60 * 1000);
                    conn.connect();
                    length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int len = 0;
                    int total = 0;
                    // Each read adds max(len, 0), so the -1 at end of stream does not lower the
                    // total; progress message 1 goes out before the end test, so the final
                    // percentage shows before message 0. Example: 2,621,440 of 10,485,760 bytes
                    // gives 25.
                    do {
                        len = is.read(buffer);
                        // 累计读取的文件长度
                        total += Math.max(len, 0);
                        curLength = total;
                        progress = (int) (((float) curLength / length) * 100);
                        handler.sendEmptyMessage(1);
                        // A read of zero or fewer bytes is taken as the end; leaving through the
                        // isInterceptDownload check instead sends no message 0.
                        if (len <= 0) {
                            handler.sendEmptyMessage(0);
                            break;
                        } else {
                            fos.write(buffer, 0, len);
                        }
                    } while (!isInterceptDownload);
                } else {
                    handler.sendEmptyMessage(3);
                }
            } catch (MalformedURLException e) {
                // Each failure closes the progress dialog and posts message 2, whose handler shows
                // the failure toast and calls startApp.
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

    // 更新handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // 下载完成，点击安装
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pb_downloadBar.setVisibility(View.INVISIBLE);
                            if (btn_downloadInstall != null) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                installApk();
                                btn_downloadInstall.setVisibility(View.VISIBLE);
                                btn_downloadInstall.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        installApk();
                                    }
                                });
                            }
                        }
                    });
                    break;
                case 1:
                    int rate = progress;
                    pb_downloadBar.setProgress(rate);
                    try {
                        long duration = System.currentTimeMillis() - curTime;
                        // Speed is resampled only after more than one second, using long integer
                        // division: 600,000 bytes over 1,200 ms gives 500 per ms, so 500,000 B/s,
                        // shown as "488KB/s".
                        if (duration > 1000) {
                            speed = (curLength - tempLength) / duration * 1000;
                            tempLength = curLength;
                            curTime = System.currentTimeMillis();
                        }
                        // Before the first sample speed is still 0, so the text shows "0B/s".
                        if (speed >= 0) {
                            tv_curProgress.setText("(" + getFileSize(curLength) + "/" + getFileSize(length) + ")"
                                    + "\n下载速度：" + getFileSize(speed) + "/s");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    $.toast("下载失败，无法完成升级！");
                    startApp();
                    break;
                case 3:
                    ad_dialog.dismiss();
                    $.toast("设备没有安装SD卡，不能下载！");
                    startApp();
                    break;
            }
        }
    };

    /*安装apk*/
    private void installApk() {
        // Same fixed path the download thread writes to.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/updated.apk";
        File apkfile = new File(filePath);
        if (!apkfile.exists()) {
            $.toast("文件不存在");
            startApp();
            return;
        }
        // The installer is opened only for an APK with this app's package name and signatures.
        if (!hasMatchingSignature(apkfile)) {
            $.toast("安装包校验失败，无法完成升级！");
            startApp();
            return;
        }
        // Android 8.0 动态安装apk
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8.0 and later, without permission to install unknown apps this dialog
            // opens the settings screen with request code 12 and returns; installation starts
            // again only through the install button.
            if (!context.getPackageManager().canRequestPackageInstalls()) {
                new AlertDialog.Builder(context)
                        .setTitle("安装提示")
                        .setMessage("安装示例应用需要打开未知来源权限，请去设置中开启权限")
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Uri packageUri = Uri.parse("package:" + context.getPackageName());
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
                                    ((Activity) context).startActivityForResult(intent, 12);
                                } catch (Exception e) {
                                    // If the settings screen cannot be opened for this package
                                    // URI, the general unknown-sources screen is opened instead.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                                    ((Activity) context).startActivityForResult(intent, 12);
                                }
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                return;
            }
        }
        // The read and write grants let the installer open the content Uri that MyFileProvider
        // returns for the APK.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 表示对目标应用临时授权该Uri所代表的文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        /**
         * 使用自定义的类提供文件的Uri
         */
        Uri data = MyFileProvider.getOutputMediaFileUri(context, new File(apkfile.getAbsolutePath()));
        // 执行安装任务，将 apk 的 uri和文件类型传入
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /*校验安装包的包名和签名与当前应用一致*/
    private boolean hasMatchingSignature(File apkfile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // Unreadable archives, archives without signatures, and those with another package
            // name are rejected before the installed app is read.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !context.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Signatures are compared as sets, so order and duplicates do not matter but both sets
            // must be exactly equal; a subset fails.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*根据文件的字节数来转换文件单位*/
    private String getFileSize(long sizes) throws Exception {
        // Uses binary units: below 1024 it returns raw bytes such as "512B"; KB is rounded, so
        // 1536 gives "2KB"; MB and GB are cut to two decimals by trimming the string, so 5,500,000
        // gives "5.24MB".
        String f = "";
        double size = sizes;
        double kilobyte = Math.pow(2, 10);
        double megabyte = Math.pow(2, 20);
        double gigabyte = Math.pow(2, 30);
        if (size < kilobyte) {
            f = sizes + "B";
        } else if (size < megabyte) {
            f = Math.round(size / kilobyte) + "KB";
        } else if (size < gigabyte) {
            String tmp = Double.valueOf(size / megabyte).toString();
            f = tmp.substring(0, tmp.indexOf(".") + 3) + "MB";
        } else {
            String tmp = Double.valueOf(size / gigabyte).toString();
            f = tmp.substring(0, tmp.indexOf(".") + 3) + "GB";
        }

        return f;
    }

    /**
     * Returns this for chaining; passing false makes the next check show the "already latest"
     * toast.
     */
    public CheckAppUpdate setFirstEnter(boolean enter) {
        this.firstEnter = enter;
        return this;
    }
}

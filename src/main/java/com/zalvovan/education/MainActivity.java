/*
 * Implements the main screen: a four-tab bottom bar whose tabs are child activities hosted through
 * TabHost and LocalActivityManager. menuClick keeps the icons, text colours and current tab in
 * step, guarded by currentCheckedLinearLayout. An "action" extra, on create or on a new intent,
 * picks the starting tab. Network callbacks hand work to mHandler. Message 100 shows the update
 * dialog once checkVersion has filled the server version fields. Message 101 drives a chat-count
 * poll that onResume starts and onStop halts by removing the message and cancelling chatNewsHttps.
 */
package com.zalvovan.education;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zalvovan.education.home.activity.MyAlbumActivity;
import com.zalvovan.education.home.activity.MyInteractionActivity;
import com.zalvovan.education.home.activity.MyNewFileActivity;
import com.zalvovan.education.home.activity.MySchoolActivity;
import com.zalvovan.education.service.DownloadService;
import com.zalvovan.education.utils.ActUtils;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LanguageUtil;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private RelativeLayout ll_school;
    private RelativeLayout ll_educationnal;
    private RelativeLayout ll_interaction;
    private RelativeLayout ll_file;
    private ImageView iv_scholl;
    private TextView tv_school;
    private ImageView iv_educationnal;
    private TextView tv_educational;
    private ImageView iv_interaction;
    private TextView tv_interaction;
    private ImageView iv_file;
    private TextView tv_file;
    /**
     * Tracks the selected bottom item. It starts as ll_school, and menuClick returns early when
     * the tapped item is already this one.
     */
    private RelativeLayout currentCheckedLinearLayout;
    private Context mContext;
    private TabHost mTabHost;
    private TextView tv_myschool_notices;
    private TextView tv_interaction_notices;
    private LanguageUtil lu;
    /**
     * serverVersionCode, serverVersionName and path are written by the checkVersion callback just
     * before message 100 is sent. showVersionDilog reads them afterwards.
     */
    private String serverVersionCode;
    private String serverVersionName;
    private String path;
    /**
     * Milliseconds between the end of one successful chat-count reply and the next request.
     */
    private int delayTime = 3000;//3秒刷新一次
    /**
     * Hosts the tab child activities. It only works if this activity forwards create, pause,
     * resume and destroy events to it.
     */
    private LocalActivityManager lam;
    /**
     * The in-flight chat-count request, kept so that a new poll or onStop can cancel it before
     * another is sent.
     */
    private HttpHandler chatNewsHttps;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread. The
     * HTTP callbacks rely on this for dialog and badge updates.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 100 means the server version data is ready. 101 means it is time for the next
                // chat-count poll.
                case 100:
                    showVersionDilog();
                    break;
                case 101:
                    getChatNewsCount();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme and status-bar setup come before setContentView so that the inflated layout
        // picks them up.
        setTheme(R.style.zhjyAppTheme);
        Tools.transparentStatusBar(this);
        lu = new LanguageUtil(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_zhjy);
        mContext = MainActivity.this;
        // Single-activity mode is on, and dispatchCreate must run before mTabHost.setup(lam) uses
        // the manager.
        lam = new LocalActivityManager(this, true);
        lam.dispatchCreate(savedInstanceState);
        initView();
        checkVersion();
    }

    private void initView() {
        ll_school = (RelativeLayout) findViewById(R.id.ll_school);
        iv_scholl = (ImageView) findViewById(R.id.iv_school1);
        tv_school = (TextView) findViewById(R.id.tv_school);
        ll_school.setOnClickListener(menuListener);

        ll_educationnal = (RelativeLayout) findViewById(R.id.ll_educational);
        iv_educationnal = (ImageView) findViewById(R.id.iv_educational);
        tv_educational = (TextView) findViewById(R.id.tv_educational);
        ll_educationnal.setOnClickListener(menuListener);

        ll_interaction = (RelativeLayout) findViewById(R.id.ll_interaction);
        iv_interaction = (ImageView) findViewById(R.id.iv_interaction);
        tv_interaction = (TextView) findViewById(R.id.tv_interaction);
        ll_interaction.setOnClickListener(menuListener);

        ll_file = (RelativeLayout) findViewById(R.id.ll_file);
        iv_file = (ImageView) findViewById(R.id.iv_file);
        tv_file = (TextView) findViewById(R.id.tv_file);
        ll_file.setOnClickListener(menuListener);

        tv_myschool_notices = (TextView) findViewById(R.id.tv_school_courts);
        tv_interaction_notices = (TextView) findViewById(R.id.tv_interaction_notices);

        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Tab contents are Intents, and TabHost can only start those through a
        // LocalActivityManager passed to setup. Calling the plain setup() here would make addTab
        // fail.
        mTabHost.setup(lam);
        initTabHost();
        // Tab 0 is shown and ll_school is marked current before the action switch. An action of 0,
        // or a first tap on school, is therefore a no-op, and the school item's pressed look at
        // startup comes from the layout.
        mTabHost.setCurrentTab(0);
        currentCheckedLinearLayout = ll_school;

        Intent intent = getIntent();
        // 按传入的action切换到对应的标签页
        int action = intent.getIntExtra("action", -1);
        switch (action) {
            case 0:
                menuClick(ll_school);
                break;
            case 1:
                menuClick(ll_educationnal);
                break;
            case 2:
                menuClick(ll_interaction);
                break;
            case 3:
                menuClick(ll_file);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so a relaunch with action 3 switches an
        // existing instance to the file tab.
        setIntent(intent);
        Intent intent1 = getIntent();
        int action1 = intent1.getIntExtra("action", -1);
        switch (action1) {
            case 0:
                menuClick(ll_school);
                break;
            case 1:
                menuClick(ll_educationnal);
                break;
            case 2:
                menuClick(ll_interaction);
                break;
            case 3:
                menuClick(ll_file);
                break;
        }
    }

    /**
     * The order of the addTab calls fixes indexes 0 to 3, which menuClick passes to setCurrentTab.
     * Reordering these calls would desynchronise the bottom bar from the shown tab.
     */
    private void initTabHost() {
        mTabHost.addTab(mTabHost.newTabSpec("SCHOOL").setIndicator("school")
                .setContent(new Intent(mContext, MySchoolActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("EDUCATIONAL").setIndicator("educational")
                .setContent(new Intent(mContext, MyAlbumActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("INTERACTION").setIndicator("interaction")
                .setContent(new Intent(mContext, MyInteractionActivity.class)));
        mTabHost.addTab(mTabHost.newTabSpec("FILE").setIndicator("file")
                .setContent(new Intent(mContext, MyNewFileActivity.class)));
    }

    /**
     * Selects the bottom item by view id. It returns early if the item is already current.
     * Otherwise it sets that item's icon to the pressed drawable and the highlight colour, resets
     * the other three to normal and gray, switches the tab and records the new current item.
     */
    private void menuClick(View v) {

        switch (v.getId()) {
            case R.id.ll_school:
                if (currentCheckedLinearLayout.getId() == R.id.ll_school) {
                    return;
                }
                iv_scholl.setImageResource(R.drawable.ic_school_press);
                tv_school.setTextColor(getResources().getColor(R.color.bottom_navigation));

                iv_educationnal.setImageResource(R.drawable.ic_educational_normal);
                tv_educational.setTextColor(getResources().getColor(R.color.gray));

                iv_interaction.setImageResource(R.drawable.ic_interaction_normal);
                tv_interaction.setTextColor(getResources().getColor(R.color.gray));

                iv_file.setImageResource(R.drawable.ic_file_normal);
                tv_file.setTextColor(getResources().getColor(R.color.gray));

                mTabHost.setCurrentTab(0);
                currentCheckedLinearLayout = ll_school;

                break;
            case R.id.ll_educational:
                if (currentCheckedLinearLayout.getId() == R.id.ll_educational) {
                    return;
                }
                iv_scholl.setImageResource(R.drawable.ic_school_normal);
                tv_school.setTextColor(getResources().getColor(R.color.gray));

                iv_educationnal.setImageResource(R.drawable.ic_educational_press);
                tv_educational.setTextColor(getResources().getColor(R.color.bottom_navigation));

                iv_interaction.setImageResource(R.drawable.ic_interaction_normal);
                tv_interaction.setTextColor(getResources().getColor(R.color.gray));

                iv_file.setImageResource(R.drawable.ic_file_normal);
                tv_file.setTextColor(getResources().getColor(R.color.gray));

                mTabHost.setCurrentTab(1);
                currentCheckedLinearLayout = ll_educationnal;
                break;
            case R.id.ll_interaction:
                if (currentCheckedLinearLayout.getId() == R.id.ll_interaction) {
                    return;
                }
                iv_scholl.setImageResource(R.drawable.ic_school_normal);
                tv_school.setTextColor(getResources().getColor(R.color.gray));

                iv_educationnal.setImageResource(R.drawable.ic_educational_normal);
                tv_educational.setTextColor(getResources().getColor(R.color.gray));

                iv_interaction.setImageResource(R.drawable.ic_interaction_press);
                tv_interaction.setTextColor(getResources().getColor(R.color.bottom_navigation));

                iv_file.setImageResource(R.drawable.ic_file_normal);
                tv_file.setTextColor(getResources().getColor(R.color.gray));

                mTabHost.setCurrentTab(2);
                currentCheckedLinearLayout = ll_interaction;

                break;
            case R.id.ll_file:
                if (currentCheckedLinearLayout.getId() == R.id.ll_file) {
                    return;
                }
                iv_scholl.setImageResource(R.drawable.ic_school_normal);
                tv_school.setTextColor(getResources().getColor(R.color.gray));

                iv_educationnal.setImageResource(R.drawable.ic_educational_normal);
                tv_educational.setTextColor(getResources().getColor(R.color.gray));

                iv_interaction.setImageResource(R.drawable.ic_interaction_normal);
                tv_interaction.setTextColor(getResources().getColor(R.color.gray));

                iv_file.setImageResource(R.drawable.ic_file_press);
                tv_file.setTextColor(getResources().getColor(R.color.bottom_navigation));

                mTabHost.setCurrentTab(3);
                currentCheckedLinearLayout = ll_file;
                break;
        }
    }

    /**
     * Initialised with the instance before onCreate runs, so it is already non-null when initView
     * attaches it to the four items.
     */
    private View.OnClickListener menuListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuClick(v);
        }
    };

    /**
     * Skips the check when the package name contains a fixed application id. Otherwise it posts a
     * version query. On status 200 it stores the version fields and sends message 100. Failures,
     * other statuses and parse errors are only logged or ignored.
     */
    private void checkVersion() {
        if (getPackageName().indexOf("com.zalvovan.education.app") != -1) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "version/checkVersion");
	    CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                LogUtil.s("Version:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getInt("status") == 200) {
                        String data = json.getString("data");
                        JSONObject jObj = new JSONObject(data);
                        serverVersionCode = jObj.getString("versioncode");
                        serverVersionName = jObj.getString("versionName");
                        path = jObj.getString("path");
                        // The dialog is built on the UI thread via mHandler, not directly inside
                        // the network callback.
                        mHandler.sendEmptyMessage(100);
                    } else {
                        LogUtil.s("版本检测失败...");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes any queued 101 first, so at most one poll tick is pending. It returns without a
     * request when the stored "type" is empty. It then cancels the previous request and posts a
     * new one with the stored uid. Only a successful status 200 reply updates the badge and
     * schedules the next tick, so a failure stops polling until the next onResume.
     */
    public void getChatNewsCount() {
        mHandler.removeMessages(101);
        if (Utils.getSharePreferenUser(this).getString("type", "").isEmpty()) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "chat/getChatNewsCount");
        // Sends null as uid when none has been saved, which can happen if "type" is present but no
        // login stored "uid".
        params.addQueryStringParameter("uid", Utils.getSharePreferenUser(this).getString("uid", null));
	    HttpUtils httpUtils = CHttpUtils.getHttpUtils();
	    if (chatNewsHttps != null && !chatNewsHttps.isCancelled()) {
		    chatNewsHttps.cancel();
	    }
	    chatNewsHttps = httpUtils.send(HttpRequest.HttpMethod.POST, "http://school-api.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                try {
                    JSONObject json = new JSONObject(result);
                    if(json.getInt("status") == 200) {
                        JSONObject data = json.getJSONObject("data");
                        int chat_news_count = data.getInt("chat_news_count");
                        setInteractionNotice(chat_news_count);
                        Log.e("------>", result);
                        // This is the only place that schedules the next poll. For example, a
                        // reply arriving 0.4 s after onResume queues the next request at about 3.4
                        // s.
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(101), delayTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Compares the server's version code with the installed versionCode. If the package lookup
     * fails, versionCode stays 0 and versionName stays empty, so any positive server code shows
     * the dialog.
     */
    private void showVersionDilog() {
        String versionName = "";
        int versionCode = 0;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For example, server code "12" against installed 11 opens the dialog, while an equal or
        // lower code shows nothing.
        if(Integer.parseInt(serverVersionCode) > versionCode) {
            final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            final Window window = dialog.getWindow();
            //   设置窗口的内容页面,xml文件
            dialog.setContentView(R.layout.dialog_version_update);
            final TextView tv_msg = (TextView) window.findViewById(R.id.tv_msg);
            final TextView tv_update = (TextView) window.findViewById(R.id.tv_update);
            final TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
            tv_msg.setText("智慧教育有新版本啦！" + "\n" + "当前版本号：" + versionName + "\n"
                    + "最新版本号：" + serverVersionName);
            tv_update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    LogUtil.s("文件下载路径:" + path);
                    Intent intent = new Intent(MainActivity.this, DownloadService.class);
                    // Passes the download location returned by the version check to
                    // DownloadService under the "path" key.
                    intent.putExtra("path", path);
                    startService(intent);
                    dialog.dismiss();
                }

            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }

            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause to the hosted tab activities. isFinishing tells them whether this pause
        // is part of finishing.
        lam.dispatchPause(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        lam.dispatchResume();
        // Restarts chat-count polling every time the screen returns to the foreground.
        getChatNewsCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both steps are needed. A queued 101 would fire another poll, and a request still in
        // flight would schedule one from its success callback.
        mHandler.removeMessages(101);
	    if (chatNewsHttps != null && !chatNewsHttps.isCancelled()) {
		    chatNewsHttps.cancel();
	    }
    }

    /**
     * Badge formatting for both notice counters is delegated to Utils.setTextNotices.
     */
    public void setSchoolNotice(int notices) {
        Utils.setTextNotices(tv_myschool_notices, notices);
    }

    public void setInteractionNotice(int notices) {
        Utils.setTextNotices(tv_interaction_notices, notices);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child tab activities are torn down before the app-wide activity cleanup. Passing null to
        // removeCallbacksAndMessages clears every pending message, including a queued 100 or 101.
        lam.removeAllActivities();
        ActUtils.destoryActivitys();
        mHandler.removeCallbacksAndMessages(null);
        if (lu != null) {
            // Resets the app language to "zh" through LanguageUtil when this screen is destroyed.
            lu.changeAppLanguage("zh");
        }
    }

}

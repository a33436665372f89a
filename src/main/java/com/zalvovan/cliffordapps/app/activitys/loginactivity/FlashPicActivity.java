/*
 * Launch screen that waits for privacy consent, then sends a user on a new version to the guide
 * pages, or tries to show a start-up ad before opening the home tab activity. onCreate styles the
 * window and finishes a duplicate launcher instance. It then calls initData directly if consent is
 * already stored, or otherwise after the consent dialog's agree. initData starts the monitoring
 * agent and the network-state service, then picks between the guide and loadAd. loadAd leads to
 * startMain after one second when there is no ad or the request fails, or to startAd, which races
 * a 5-second timer against the image load. A loaded image reveals the ad and starts a
 * once-per-second countdown on the Handler kept in FaceRelativeLayout.handler, and startMain
 * removes that countdown before it opens the home screen and finishes.
 */
package com.zalvovan.cliffordapps.app.activitys.loginactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalvovan.chat.FaceRelativeLayout;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.DictRemarkActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlogin.FlashPicAdMod;
import com.zalvovan.cliffordapps.app.service.ListenNetStateService;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.ConnectionState;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.widget.SecrecyDialog;
import com.networkbench.agent.impl.NBSAppAgent;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FlashPicActivity extends CommonActivity implements View.OnClickListener {
    private RelativeLayout rlFlashPicAd;
    private CardView cvFlashPicTimeUp;
    private TextView tvFlashPicTimeUp;
    private ImageView ivFlashAd;
    /**
     * Target returned by the asynchronous image load, kept so the request can be stopped in
     * onPause and on the fallback paths.
     */
    private SimpleTarget imageTarget;
    /**
     * Countdown seconds shown on the skip button; startAd overwrites it with the ad's own
     * duration.
     */
    private int time=3;
    /**
     * One countdown step, kept in a field so startMain, onClick and onDestroy can remove it from
     * the handler.
     */
    private Runnable runnable;
    /**
     * Fallback timer that opens the home screen if the ad image takes longer than 5 seconds; both
     * image callbacks cancel it.
     */
    private Timer loadImgTimeer;
    private TimerTask loadImgTimerTask;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //白色背景
        setStatusBackgroundColorRes(this, getResources().getColor(R.color.white), getResources().getColor(R.color.white), false);
        //下面的窗口设置只在 Lollipop 或更高版本上调用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION|WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lets the content draw under the status and navigation bars, so with both bars made
            // transparent below, the splash image fills the whole screen.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏、导航栏透明
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.login_flashpic);
        if (!isTaskRoot()){ //不是根任务却又是从桌面启动时，直接结束本Activity
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN start is ended this way, so relaunching from the icon while a
            // task already exists leaves that task's screens in front instead of a second splash.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)){
                finish();
                return;
            }
        }

        rlFlashPicAd = (RelativeLayout) findViewById(R.id.rlFlashPicAd);
        cvFlashPicTimeUp = (CardView) findViewById(R.id.cvFlashPicTimeUp);
        tvFlashPicTimeUp = (TextView) findViewById(R.id.tvFlashPicTimeUp);
        ivFlashAd = (ImageView) findViewById(R.id.ivFlashAd);
        cvFlashPicTimeUp.setOnClickListener(this);
        // Nothing in initData runs, including the agent start and the network requests, until
        // consent has been stored.
        if (!isGrant()){
            showSecrecyDialog();
        }else {
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showSecrecyDialog() {
        SecrecyDialog.show(this, new SecrecyDialog.OnClickListener() {
            @Override
            public void agree() {
                // Once TO_GRANT is stored as true, isGrant returns true on later launches and the
                // dialog is skipped.
                mSharedPreferences.edit().putBoolean(Constants.TO_GRANT, true).apply();
                initData();
            }

            @Override
            public void cancel() {
                finish();
                // Declining ends the whole process, not just this screen.
                System.exit(0);
            }

            @Override
            public void jump(String url) {
                Intent intent = new Intent();
                intent.setClass(FlashPicActivity.this, DictRemarkActivity.class);
                // Only the exact string "useragreements" opens the user agreement entry; any other
                // url opens the privacy policy entry.
                if (url.equals("useragreements")) {
                    intent.putExtra("dictType", "UserProtocal");
                    intent.putExtra("dictKey", "UserProtocal");
                    intent.putExtra("title", "一万响用户协议");
                } else {
                    intent.putExtra("dictType", "PrivacyPolicy");
                    intent.putExtra("dictKey", "PrivacyPolicy");
                    intent.putExtra("title", "一万响隐私政策");
                }
                startActivity(intent);
            }
        });
    }

    private void initData() {
        NBSAppAgent.setLicenseKey(Constants.NBSAppKey)
                .withLocationServiceEnabled(true)
                .start(getApplicationContext());
        startService(new Intent(this, ListenNetStateService.class));
        Constants.NETSTATE = ConnectionState.NetConnectionState(this); //将网络状态记录为全局变量

        //应用文件夹创建
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The folder is created only when it is missing and external storage is mounted;
            // otherwise a toast is shown and startup goes on.
            File file = new File(Environment.getExternalStorageDirectory().toString() + "/10000s/");
            if (!file.exists()) {
                file.mkdir();
            }
        } else {
            Toast.makeText(this, "你的电话没有SD卡，不能使用头像更换功能！！", Toast.LENGTH_LONG).show();
        }

        //更新用户信息
        $.getApp().checkVersionUpdateUserInfo();

        //检查版本，是否为首次登陆
        if (!isFirstLogin()) {
            loadAd(); //加载广告页
        } else {
            //新版本首次启动进入引导页
            startActivity(new Intent(this, GuidePagerActivity.class));
            // Finishing keeps the back button from returning to the splash screen after the guide
            // opens.
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            finish();
        }
    }

    private void startMain(Bundle bundle) {
        getSharedPreferences("user", MODE_PRIVATE).getString("loginPhonenumber", "").equals("");
        Intent intent = new Intent(FlashPicActivity.this, HomeTabActivity.class);
        // A non-null bundle comes only from an ad click and carries INTENT_JUMP_PAGE, targetType
        // and target for the home screen to act on.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        // Removes any pending countdown tick so it cannot call startMain again. Both fields are
        // set only by startAd, which is why the null check is needed.
        if (FaceRelativeLayout.handler  != null && runnable != null){
            FaceRelativeLayout.handler.removeCallbacks(runnable);
        }

        finish();
    }


    //判断用户是否已同意隐私政策
    public boolean isGrant(){
        // Defaults to false when consent was never recorded, which leads onCreate to show the
        // dialog.
        return mSharedPreferences.getBoolean(Constants.TO_GRANT, false);
    }

    //判断是否是第一次启动app，比较当前版本号和SharedPreferences保存的版本号是否一样,比较当前版本是否是新版本
    public boolean isFirstLogin() {
        String name = mSharedPreferences.getString(Constants.IS_SAME_VERSION_NAME, "");
        // 如果当前版本号和SharedPreferences保存的版本号不一样，则是第一次启动app
        if (!name.equals(Constants.VERSION_NAME)) {
            return true;
        } else {
            return false;
        }
    }

    //请求广告页
    private void loadAd() {
        $.HttpParams httpParams = new $.HttpParams("/outer/homePageInterFace.spring?method=getStartAd");
        // A 5-second connect limit keeps a slow network from holding the user on the splash.
        httpParams.setConnectTimeout(5000);
        $.post(httpParams, new $.Resp<FlashPicAdMod>(FlashPicAdMod.class) {
            @Override
            public void onResult(FlashPicAdMod  baseMode, String msg) {
                super.onResult(baseMode, msg);
                // An ad is shown only when a body is present and its status is "1". In every other
                // case the home screen opens after a one-second delay on a Timer thread.
                if (baseMode.getBody()!=null && "1".equals(baseMode.getBody().getStatus())){
                    startAd(baseMode.getBody().getAd());
                }else {
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            startMain(null);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startMain(null);
                    }
                }, 1000);
            }

        });
    }

    private void startAd(FlashPicAdMod.Body.Ad ad) {
        // An empty duration gives 0, so the first tick opens the home screen at once. A duration
        // of "5" shows 5, 4, 3, 2, 1 and 0, one second apart, and then opens the home screen.
        time = TextUtils.isEmpty(ad.getTimeLong()) ? 0:Integer.parseInt(ad.getTimeLong());
        String imgUrl = ad.getImgUrl();
        //广告图片点击事件
        ivFlashAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果广告链接为空则不能点击
                if (!TextUtils.isEmpty(ad.getAppLinkUrl()) || !TextUtils.isEmpty(ad.getLinkUrl())) {
                    Bundle bundle = new Bundle();//把广告跳转信息通过bundle传递给首页
                    bundle.putInt("INTENT_JUMP_PAGE", 1001);
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Jump type "0" passes the web link with targetType 0, and any other value
                    // passes the in-app link with targetType 1. Both log a click event with the ad
                    // name and the link.
                    if ("0".equals(ad.getJumpType())) {
                        params.put("链接", ad.getLinkUrl());
                        TCAgent.onEvent(context,  "点击启动页广告V1", ad.getStartAdvertisementName(), params);
                        bundle.putInt("targetType", 0);
                        bundle.putString("target", ad.getLinkUrl());
                        startMain(bundle);
                    } else {
                        params.put("链接", ad.getAppLinkUrl());
                        TCAgent.onEvent(context,  "点击启动页广告V1", ad.getStartAdvertisementName(), params);
                        bundle.putInt("targetType", 1);
                        bundle.putString("target", ad.getAppLinkUrl());
                        startMain(bundle);
                    }
                }
            }
        });

        //跳过按钮的倒计时
        FaceRelativeLayout.handler = new Handler();//主线程管理
        runnable = new Runnable() {
            @Override
            public void run() {
                tvFlashPicTimeUp.setText(time + "秒跳过");
                if (time <= 0) {
                    startMain(null);
                } else {
                    time--;
                    FaceRelativeLayout.handler.postDelayed(this, 1000);
                }
            }
        };

        //如果广告图片5秒内没加载出来直接进入首页
        loadImgTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startMain(null);
                        if (imageTarget != null) {
                            imageTarget.onStop();
                        }
                    }
                });

            }

        };
        loadImgTimeer = new Timer();
        loadImgTimeer.schedule(loadImgTimerTask, 5 * 1000);
        // If the activity is already finishing or destroyed, the image load is not started.
        if (isDestroy(this)) return;

        //这里使用异步加载图片，因为不确定图片是否缓在本地，所以加上一个监听事件
        imageTarget = LoadImageUtil.load(getApplicationContext(), imgUrl, new LoadImageUtil.LoadImageCallBack() {
            @Override
            public void success(File imageFile) {
                // Each result cancels the fallback first, so the 5-second timer cannot open the
                // home screen a second time after the image outcome is known.
                loadImgTimeer.cancel();
                loadImgTimerTask.cancel();
                if (!isDestroy(FlashPicActivity.this)){
                    LoadImageUtil.load(ivFlashAd,imageFile, DrawableTransitionOptions.withCrossFade());
                    rlFlashPicAd.setVisibility(View.VISIBLE);
                    // Runs the first countdown tick now; each tick then re-posts itself every
                    // second until time reaches 0.
                    runOnUiThread(runnable);
                }
            }

            @Override
            public void error() {
                loadImgTimeer.cancel();
                loadImgTimerTask.cancel();
                //图片加载失败直接进入首页
                startMain(null);
                if (imageTarget != null) {
                    imageTarget.onStop();
                }
            }
        });



    }

    public static boolean isDestroy(Activity mActivity) {
        // Counts a null activity, a finishing one, or, on API 17 and above where isDestroyed
        // exists, a destroyed one as gone.
        if (mActivity== null||mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // Stops the pending image request when the screen leaves the foreground.
        if(imageTarget != null){
            imageTarget.onStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so it does not fire after this activity is gone.
        if (FaceRelativeLayout.handler != null && runnable != null) {
            FaceRelativeLayout.handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cvFlashPicTimeUp:
                //点击立即返回首页
                FaceRelativeLayout.handler.removeCallbacks(runnable);
                startMain(null);
                break;
        }
    }
}

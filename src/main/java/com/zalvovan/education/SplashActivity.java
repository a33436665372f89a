/*
 * Decides where the app goes at launch: the login screen, the main screen, or a target screen
 * after an automatic server login. onCreate or ywxAutoLogin fills the static fields (preferences,
 * context, intent) and calls initData. initData may store credentials passed as extras, then init
 * posts a message to mHandler. Message 100 logs in through the server if the stored isLogin flag
 * is set, and message 101 opens MainActivity or LoginActivity with no request. Every path finishes
 * the starting activity only while existActivity is true.
 */
package com.zalvovan.education;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalvovan.chat.FaceConversionUtil;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.EduKeyToActivity;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Tools;
import com.zalvovan.education.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * User preferences: login flag, credentials, device token and user info. Static because the
     * handler, the HTTP callbacks and ywxAutoLogin all read it.
     */
    private static SharePreferenceUtil spu;
    /**
     * Config preferences, used only for the isFirst launch flag.
     */
    private static SharePreferenceUtil su;
    private static Context context;
    private static org.xutils.common.Callback.Cancelable httpHandler;
    /**
     * ywxAutoLogin sets this to false, so the navigation code does not call finish() on a context
     * passed in from outside.
     */
    private static boolean existActivity=true;
    /**
     * Kept so the login callbacks can read targetActivityKey after onCreate has returned.
     */
    private static Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // These statics must be set before initData, because init, mHandler and login read them
        // rather than taking parameters.
        context=this;
        spu = Utils.getSharePreferenUser(this);
        su = Utils.getSharePreferenConfig(this);
        intent=getIntent();

        initData(context,intent);
    }

    /**
     * Marks the user as logged in only when all three extras are present. The regmobile value is
     * stored as both username and regmobile, so the later login request sends regmobile as its
     * username; the username extra is only logged.
     */
    private static void initData(Context context,final Intent intent){
        if (intent!=null) {
            String username = intent.getStringExtra("username");
            String password = intent.getStringExtra("password");
            String regmobile = intent.getStringExtra("regmobile");

            LogUtil.s(intent.getStringExtra("username") + intent.getStringExtra("regmobile"));
            if (username != null && password != null && regmobile != null) {
                Utils.getSharePreferenUser(context).putBool("isLogin", true);
                Utils.getSharePreferenUser(context).putString("password", password);
                Utils.getSharePreferenUser(context).putString("username", regmobile);
                Utils.getSharePreferenUser(context).putString("regmobile", regmobile);
                LogUtil.s("通过示例平台自动登录-->>username:" + username + ",regmobile:" + regmobile);
            } else {
                LogUtil.s("--------》》没有获取示例平台传递的参数...");
            }
        }else{
            LogUtil.s("--------》》没有获取示例平台传递的参数...");
        }

        // Loads the face text on a background thread with the application context, so the splash
        // screen does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(context.getApplicationContext());
            }
        }).start();

        // Runs last, so the handler sees the isLogin flag that may have just been written above.
        init();
    }

    /**
     * 100 logs in against the server when isLogin is set, otherwise opens the login screen. 101
     * skips the server and picks MainActivity or LoginActivity from the flag alone.
     */
    @SuppressLint("HandlerLeak")
    private static Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    if (spu.getBool("isLogin",false)){
                        login();
                    }else {
                        context.startActivity(new Intent(context,LoginActivity.class));
                        // The cast needs context to be an Activity whenever existActivity is true,
                        // which holds on the onCreate path.
                        if(existActivity) ((Activity)context).finish();
                    }
                    break;
                case 101:
                    if(spu.getBool("isLogin",false)){
                        context.startActivity(new Intent(context,MainActivity.class));
                    }else {
                        context.startActivity(new Intent(context,LoginActivity.class));
                    }
                    if(existActivity) ((Activity)context).finish();
                    break;
            }
        }
    };

    /**
     * isFirst is cleared at once, so only the very first launch can take message 101. First launch
     * without isYwx opens a screen after 2000 ms with no login request. Later launches without
     * isYwx log in after 2000 ms. With isYwx, message 100 is sent with no delay.
     */
    private static void init(){
        if (su.getBool("isFirst",true)){
            su.putBool("isFirst",false);
            if(isYwx()){
                mHandler.sendEmptyMessage(100);
            }else{
                mHandler.sendEmptyMessageDelayed(101,2000);
            }
        }else{
            if(isYwx()){
                mHandler.sendEmptyMessage(100);
            }else{
                mHandler.sendEmptyMessageDelayed(100,2000);
            }
        }
    }

    /**
     * Posts the stored username, password and device token with device_type "2", then picks the
     * next screen from the response.
     */
    private static void login() {
        LogUtil.s("********"+spu.getString("device_token",""));
        final String username = spu.getString("username", "");
        String password = spu.getString("password", "");
        // Cancels any request still in flight, so only one login callback can navigate.
        if(httpHandler!=null&&!httpHandler.isCancelled()) {
            httpHandler.cancel();
        }
        CHttpUtils.HttpParams params=new CHttpUtils.HttpParams("https://edu.api.example/wwwroot/api.php?s=login/index");
        params.addBodyParameter("username",username);
        params.addBodyParameter("password",password);

        params.addBodyParameter("device_tokens",spu.getString("device_token",""));
        params.addBodyParameter("device_type","2");
        httpHandler= CHttpUtils.post(params, new CHttpUtils.CommonCallback(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Cleared so a later login call does not try to cancel a request that has already
                // finished.
                httpHandler=null;
                // isOutDate is fired on both success and error, before any navigation.
                isOutDate();
                LogUtil.s(s);
                if(!Utils.isEmpty(s)){
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        // Status 200: the "data" field is read as a string and parsed again before
                        // the user info is saved.
                        if(jsonObject.optInt("status") == 200){
                            JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
                            Tools.saveUserInfo(context, dataObj);
                            Utils.getSharePreferenUser(context).putString("userCode", username);

                            Intent in=EduKeyToActivity.getIntent(context,intent.getStringExtra("targetActivityKey"));
                            // NEW_TASK lets startActivity work when context is not an Activity, as
                            // on the ywxAutoLogin path.
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                            if(existActivity&&context instanceof Activity)((Activity)context).finish();
                        }else{
                            // On any other status, every user preference is cleared, including
                            // isLogin. Then bg_imgs and the username are written back. If data or
                            // bg_imgs is missing, a JSONException goes to the catch below.
                            spu.clear();

                            Utils.getSharePreferenUser(context).putString("default_img", jsonObject.getJSONObject("data").getString("bg_imgs"));
                            Utils.getSharePreferenUser(context).putString("userCode", username);
                            Utils.getSharePreferenUser(context).putString("regmobile", username);
                            if(isYwx()){
                                Intent in=EduKeyToActivity.getIntent(context,intent.getStringExtra("targetActivityKey"));
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(in);
                            }else {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if(isYwx()){
                            Intent in=EduKeyToActivity.getIntent(context,intent.getStringExtra("targetActivityKey"));
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(in);
                        }else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        if(existActivity&&context instanceof Activity)((Activity)context).finish();
                    }

                }else{
                    // An empty response body opens the login screen.
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                httpHandler=null;
                isOutDate();
                if(isYwx()){
                    Intent in=EduKeyToActivity.getIntent(context,intent.getStringExtra("targetActivityKey"));
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
                if(existActivity&&context instanceof Activity)((Activity)context).finish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
            });
    }

    /**
     * Runs the launch flow against a caller's context and intent without showing this activity. It
     * replaces the shared statics, and existActivity stays false after that.
     */
    public static void ywxAutoLogin(Context context,Intent intent){
        SplashActivity.context=context;
        SplashActivity.intent=intent;
        spu = Utils.getSharePreferenUser(context);
        su = Utils.getSharePreferenConfig(context);
        existActivity=false;
        initData(context,intent);
    }

    /**
     * True when the app's package name contains that substring. It chooses between the target
     * screen and the login screen, and removes the 2000 ms delay.
     */
    public static boolean isYwx(){
        return context.getPackageName().indexOf("com.zalvovan.cliffordapps.app")!=-1;
    }

    /**
     * A fire-and-forget post with both ids set to "0". Its empty callback means the response is
     * never read.
     */
    private static void isOutDate() {
        final com.zalvovan.cliffordapps.util.CHttpUtils.HttpParams params = new com.zalvovan.cliffordapps.util.CHttpUtils.HttpParams("/cfapp/app.spring?method=appRecAddressList");

        params.addBodyParameter("recAdId",  "0");
        params.addBodyParameter("mallid", "0");

        com.zalvovan.cliffordapps.util.CHttpUtils.post(params,new com.zalvovan.cliffordapps.util.CHttpUtils.CommonCallback(){});
    }
}

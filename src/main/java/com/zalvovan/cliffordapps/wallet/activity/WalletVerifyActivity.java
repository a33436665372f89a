/*
 * Verifies the user by SMS code before a wallet pay password is first set or reset after being
 * forgotten. onCreate builds the HTTP cookie from the in-memory user or from the "user"
 * preferences before handing over to the base class. The setup hooks then bind the views, show the
 * phone number cached in "setting" (fetching it through getData when empty), wire the clicks, and
 * create the service, dialogs and timer. A successful get-code request starts a one-second
 * countdown that shares the seconds and canClickGetVerifyNumber fields with the click handler.
 * Next checks the code and opens either the login-password check or the six-digit password screen.
 * A "WalletVerifyActivity" boolean in "setting" marks the screen as open and is cleared on back,
 * on a new intent and on destroy.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.apps.UILApplication;
import com.zalvovan.cliffordapps.bean.UserInfo;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.wallet.service.WalletIndexService;
import com.zalvovan.cliffordapps.wallet.service.WalletPayPasswordService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证身份
 */
public class WalletVerifyActivity extends MyBaseActivity
        implements View.OnClickListener {
    public static String appPackage = "com.zalvovan.cliffordapps.app";

    private ImageButton image_btn_back;
    private TextView text_view_header_title,
            text_view_wallet_verify_phonenumber,
            text_view_wallet_verify_get_verify_number;

    private EditText edit_text_wallet_verify_number;
    private Button button_wallet_verify_next;

    private WalletPayPasswordService service;
    private ProgressDialog progressDialog;
    private MyDialog myDialog;
    private Bundle bundle;

    /**
     * Gate for the get-code link: it is cleared after a code is sent and set again once the
     * countdown passes zero, so a tap during the countdown only shows a toast.
     */
    private boolean canClickGetVerifyNumber = true;
    private String verifyCode = "";
    private SharedPreferences sharedPF;

    /**
     * Created in init; once countDownTask is scheduled it runs every second on this Timer's own
     * thread, and onDestroy cancels it.
     */
    private Timer timer;
    private TimerTask countDownTask;
    // 倒计时任务只能被调度一次，之后重置seconds即可重新计时
    private boolean countDownScheduled = false;

    /**
     * Remaining countdown seconds: each successful send sets it to 60, and each tick decrements
     * it; a value below zero marks the end of the countdown.
     */
    private int seconds = 0;

    /**
     * Main-thread counterpart of the countdown: message 0 restores the red "get code" text and
     * re-enables clicking, and message 1 shows the remaining seconds and then decrements them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    text_view_wallet_verify_get_verify_number.setTextColor(getResources().getColor(R.color.red_10000));
                    text_view_wallet_verify_get_verify_number.setText("获取验证码");
                    canClickGetVerifyNumber = true;
                    timer.purge();
                    break;
                case 1:
                    text_view_wallet_verify_get_verify_number.setTextColor(getResources().getColor(R.color.text_second));
                    text_view_wallet_verify_get_verify_number.setText(seconds + "秒后重试");
                    seconds--;
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The cookie is set before super.onCreate, so it is already in place for whatever that
        // call starts.
        UILApplication uilApplication = UILApplication.getInstance();
        UserInfo userInfo = uilApplication.getInfo();
        if (userInfo != null) {
            // The cookie has the form "userCode=<code>;pw=<pw>" and uses the stored user fields
            // exactly as held.
            String cookie = "userCode=" + userInfo.getUserCode() + ";" + "pw=" + userInfo.getPw();
            ObservableHttpUtil.initCookie(cookie);
        } else {
            // 从SharedPreferences中获取信息
            String userCode = getSharedPreferences("user", MODE_PRIVATE).getString("userCode", "");
            String pw = getSharedPreferences("user", MODE_PRIVATE).getString("passWord", "");
            UserInfo user = new UserInfo();
            // With no user in memory, both values come from the "user" preferences. The user code
            // is URL-encoded with the platform default charset, both in the rebuilt user and in
            // the cookie, while the password is used as read.
            user.setUserCode(URLEncoder.encode(userCode));
            user.setPw(pw);
            // Storing the rebuilt user on the application lets later reads of getInfo find it in
            // memory.
            uilApplication.setInfo(user);
            String cookie = "userCode=" + URLEncoder.encode(userCode) + ";" + "pw=" + pw;
            ObservableHttpUtil.initCookie(cookie);
        }

        super.onCreate(savedInstanceState, R.layout.activity_wallet_verify);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        text_view_wallet_verify_phonenumber = (TextView) findViewById(R.id.text_view_wallet_verify_phonenumber);
        text_view_wallet_verify_get_verify_number = (TextView) findViewById(R.id.text_view_wallet_verify_get_verify_number);
        edit_text_wallet_verify_number = (EditText) findViewById(R.id.edit_text_wallet_verify_number);
        button_wallet_verify_next = (Button) findViewById(R.id.button_wallet_verify_next);

    }

    @Override
    public void initView() {
        text_view_header_title.setText("验证身份");
        sharedPF = getSharedPreferences("setting", MODE_PRIVATE);
        // getData caches the phone number here, so an empty value means it has not been fetched
        // yet.
        String phoneNumber = sharedPF.getString("phoneNumber", "");
        // 标记此界面已打开
        sharedPF.edit().putBoolean("WalletVerifyActivity", true).apply();
        text_view_wallet_verify_phonenumber.setText(phoneNumber);
        // 可记录的用户手机号为空，则需要查询一遍
        if (phoneNumber.isEmpty())
            getData();
    }

    /**
     * Loads the wallet home data, caches userCode and phoneNumber in "setting", and shows the
     * number. It also records isSettingPassword: true when stat is not "-2" and code is not
     * "fail", false when stat is "-2", and unchanged when code is "fail" with any other stat. For
     * example, stat "0" with code "ok" stores true.
     */
    private void getData() {
        WalletIndexService.getInstance().getWalletHomeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        progressDialog.dismiss();
                        String stat = jsonObject.optString("stat");
                        String code = jsonObject.optString("code");
                        sharedPF = getSharedPreferences("setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPF.edit();
                        JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                        // The user fields are stored only when the response has a content object;
                        // otherwise the displayed number stays empty and the get-code link shows
                        // the bind-phone dialog.
                        if (jsonObject1 != null) {
                        String userCode1 = jsonObject1.optString("userCode");
                        String phoneNumber1 = jsonObject1.optString("userPhone");
                        jsonObject1.optString("userBalance");
                        jsonObject1.optString("userLogo");
                        editor.putString("userCode", userCode1);
                        editor.putString("phoneNumber", phoneNumber1);
                        text_view_wallet_verify_phonenumber.setText(phoneNumber1);
                        }
                        if (!TextUtils.equals(stat, "-2") && !"fail".equals(code)) {
                            // 已经设置支付密码
                            editor.putBoolean("isSettingPassword", true);
                        } else {
                            if (TextUtils.equals(stat, "-2")) {
                                // 还没设置支付密码
                                editor.putBoolean("isSettingPassword", false);
                            }
                        }
                        // commit writes synchronously, so the cached userCode is already present
                        // when a later click reads it.
                        editor.commit();

                    }
                });
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        text_view_wallet_verify_get_verify_number.setOnClickListener(this);
        button_wallet_verify_next.setOnClickListener(this);
    }

    @Override
    public void init() {
        service = WalletPayPasswordService.getInstance();
        progressDialog = new ProgressDialog(this);
        myDialog = new MyDialog(this);
        timer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer fires off the main thread, so every view update and every change to
                // the shared fields is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Starting from 60, the ticks show 60 down to 0 over 61 seconds, and the
                        // tick that finds -1 restores the link. Later ticks with seconds still
                        // negative repeat that branch, and a new send that sets seconds to 60
                        // restarts the count on the same schedule.
                        if (seconds >= 0) {
                            text_view_wallet_verify_get_verify_number.setTextColor(getResources().getColor(R.color.text_second));
                            text_view_wallet_verify_get_verify_number.setText(String.valueOf(seconds) + "秒后重试");
                            seconds--;
                        } else {
                            text_view_wallet_verify_get_verify_number.setTextColor(getResources().getColor(R.color.red_10000));
                            text_view_wallet_verify_get_verify_number.setText("获取验证码");
                            canClickGetVerifyNumber = true;
                            timer.purge();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            onBackPressed();
        } else if (id == R.id.text_view_wallet_verify_get_verify_number) {
            // 获取验证码
            if (canClickGetVerifyNumber) {
                // The number is read from the view, so it is either the cached value or the one
                // filled in by getData; an empty value is treated as no bound phone.
                String validTel = text_view_wallet_verify_phonenumber.getText().toString();
                if (!TextUtils.isEmpty(validTel)) {
                    // 可以点击获取验证码
                    Map<String, String> body = new HashMap<>();
                    body.put("validTel", validTel);  // 发送验证码手机号
                    sharedPF = getSharedPreferences("setting", MODE_PRIVATE);
                    // userCode is whatever getData last cached, and it is empty if that has never
                    // happened.
                    body.put("userCode", sharedPF.getString("userCode", ""));  // 用户code
                    // 获取验证码是否为忘记支付密码
                    if (getIntent().getBooleanExtra("forgetPassword", false)) {
                        // 忘记支付密码
                        body.put("tipsType", "forgetPayPassword");
                    } else {
                        // 首次设置密码
                        body.put("tipsType", "firstSetPayPassword");
                    }
                    progressDialog.setMessage("请稍后");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    service.getVerifyCode(body, ServiceUrlUtil.WALLET_GET_VERIFY_CODE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver() {
                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    progressDialog.dismiss();
                                    try {
                                        JSONObject content = jsonObject.getJSONObject("content");
                                        // Success is read from content.code, not from a top-level
                                        // stat. A missing content object throws JSONException,
                                        // which is only logged after the progress dialog has been
                                        // dismissed.
                                        if (content.optInt("code") == 0) {
                                            canClickGetVerifyNumber = false;
                                            Toast.makeText(WalletVerifyActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                                            // Resetting seconds also restarts a countdown that is
                                            // already scheduled; only the first send schedules the
                                            // task, with no delay and a one-second period.
                                            seconds = 60;
                                            // 循环执行的定时器
                                            if (!countDownScheduled) {
                                                timer.schedule(countDownTask, 0, 1000);
                                                countDownScheduled = true;
                                            }
                                        } else {
                                            Toast.makeText(WalletVerifyActivity.this, content.optString("msg"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                } else {
                    // 用户未绑定手机
                    myDialog.createDialogWithSingeBtn(8, "请先绑定手机", "确定", new IDialog() {
                        @Override
                        public void click(int index) {
                            myDialog.dimiss();
                            finish();
                        }
                    });
                }
            } else {
                Toast.makeText(WalletVerifyActivity.this, "验证码已发送，请等待后再尝试", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.button_wallet_verify_next) {
            // 验证验证码
            String s = edit_text_wallet_verify_number.getText().toString();
            // Input made only of whitespace counts as empty, and the trimmed code is what gets
            // sent.
            if (TextUtils.isEmpty(s.trim())) {
                Toast.makeText(WalletVerifyActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            } else {
                // 可以验证
                Map<String, String> body = new HashMap<>();
                sharedPF = getSharedPreferences("setting", MODE_PRIVATE);
                body.put("userCode", sharedPF.getString("userCode", ""));  // 发送信息的用户code
                body.put("validTel", text_view_wallet_verify_phonenumber.getText().toString());  // 接收信息的手机号
                body.put("verifyCode", s.trim());  // 验证码
                progressDialog.setMessage("正在验证");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                service.checkVerifyCode(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onNext(JSONObject jsonObject) {
                                progressDialog.dismiss();
                                String stat = jsonObject.optString("stat");
                                // stat "0" means success, "101" means an expired login, and
                                // anything else a wrong code; this screen stays open after
                                // starting the next one.
                                if (TextUtils.equals(stat, "0")) {
                                    // 验证成功
                                    if (getIntent().getBooleanExtra("forgetPassword", false)) {
                                        // 忘记密码,跳转到输入登录密码界面
                                        Intent intent = new Intent(WalletVerifyActivity.this, WalletVerifyLoginPasswordActivity.class);
                                        startActivity(intent);
                                    } else {
                                        // 设置支付密码，跳转到设置支付密码界面
                                        Intent intent = new Intent(WalletVerifyActivity.this, WalletSetSixPasswordActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (TextUtils.equals(stat, "101")) {
                                    Toast.makeText(WalletVerifyActivity.this, "身份过期，请重新登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    // 验证失败
                                    Toast.makeText(WalletVerifyActivity.this, "验证错误，请重新尝试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (sharedPF != null) {
            sharedPF.edit().putBoolean("WalletVerifyActivity", false).apply();
        }
        if(intent.getBooleanExtra("hasWallet",false)){
            Intent intent1 = new Intent();
            intent1.putExtra("hasWallet",true);
            setResult(RESULT_OK,intent1);
        }else{
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (sharedPF != null) {
            sharedPF.edit().putBoolean("WalletVerifyActivity", false).apply();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further countdown ticks after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        if (sharedPF != null) {
            sharedPF.edit().putBoolean("WalletVerifyActivity", false).apply();
        }
    }
}

/*
 * Shows the wallet home screen and routes the user to billing, settings, payment and recharge.
 * onCreate takes the user code and password from the launching intent's "appData" list when extras
 * are present (otherwise from the application), and turns them into the HTTP cookie. Each onResume
 * then fetches the home data, fills in the user code, phone and balance, and stores an
 * "isSettingPassword" flag in the "setting" preferences. The pay button reads that flag to choose
 * between entering the pay password and verifying identity. A "-2" status from the server also
 * opens a prompt to set the pay password first.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.apps.UILApplication;
import com.zalvovan.cliffordapps.bean.UserInfo;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.util.LogUtil;
import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.wallet.service.WalletIndexService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *
 * 钱包首页
 */
public class WalletIndexActivity extends MyBaseActivity implements View.OnClickListener {
    private ImageButton image_btn_back; //头部返回按钮
    private TextView text_view_header_title; //头部标题文本框
    private TextView text_view_header_right; //头部右事件文本框，本页面为：账单
    private TextView text_view_waleet_index_username; //用户号
    private TextView text_view_phone; //用户手机绑定号码
    private TextView text_view_balance; //用户余额
    private ImageView image_view_user_avatar;//用户头像
    private Bundle bundle;
    private LinearLayout linear_layout_wallet_index_to_pay; //付款
    private LinearLayout linear_layout_wallet_index_to_recharge; //充值


    /**
     * Static, so a value copied from the "appPackage" extra stays in place for later instances
     * until another launch overwrites it.
     */
    public static String appPackage = "com.zalvovan.cliffordapps.app";
    private RelativeLayout relative_layout_to_setting; //设置

    private ProgressDialog progressDialog;

    private MyDialog myDialog;

    private WalletIndexService service;


    /**
     * Any extras replace the application's stored user. Index 1 of "appData" is the user code and
     * index 2 the password. The cookie is built before the base onCreate, which the activity
     * lifecycle always runs before onResume's data request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("===========", "run");
        service = WalletIndexService.getInstance();

        UILApplication uilApplication = UILApplication.getInstance();

        //跳转到本应用，获取数据，设置cookie
        bundle = getIntent().getExtras();
        UserInfo userInfo = uilApplication.getInfo();

        // With extras present, a new UserInfo is stored in the application, so later screens
        // reading UILApplication.getInfo() see the user passed in by the caller.
        if (bundle != null) {
            ArrayList<String> appData = bundle.getStringArrayList("appData");

            userInfo = new UserInfo();
            userInfo.setUserCode(appData.get(1));
            userInfo.setPw(appData.get(2));
            uilApplication.setInfo(userInfo);

        }

        if (bundle != null && bundle.get("appPackage") != null)
            appPackage = bundle.get("appPackage").toString();
        // The cookie has the form "userCode=<code>;pw=<pw>". With no extras and no stored user, no
        // cookie is set here.
        if (userInfo != null)
            ObservableHttpUtil.initCookie("userCode=" + userInfo.getUserCode() + ";pw=" + userInfo.getPw());
        super.onCreate(savedInstanceState, R.layout.activity_wallet_index);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        text_view_header_right = (TextView) findViewById(R.id.text_view_header_right);
        relative_layout_to_setting = (RelativeLayout) findViewById(R.id.relative_layout_to_setting);

        linear_layout_wallet_index_to_pay = (LinearLayout) findViewById(R.id.linear_layout_wallet_index_to_pay);
        linear_layout_wallet_index_to_recharge = (LinearLayout) findViewById(R.id.linear_layout_wallet_index_to_recharge);

        text_view_waleet_index_username = (TextView) findViewById(R.id.text_view_waleet_index_username);
        text_view_phone = (TextView) findViewById(R.id.text_view_phone);
        text_view_balance = (TextView) findViewById(R.id.text_view_balance);
        image_view_user_avatar = (ImageView) findViewById(R.id.image_view_user_avatar);

    }

    @Override
    public void initView() {
        text_view_header_title.setText("一万响钱包");
        text_view_header_right.setVisibility(View.VISIBLE);
        text_view_header_right.setText("账单");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        text_view_header_right.setOnClickListener(this);
        relative_layout_to_setting.setOnClickListener(this);

        linear_layout_wallet_index_to_pay.setOnClickListener(this);
        linear_layout_wallet_index_to_recharge.setOnClickListener(this);
    }

    @Override
    public void init() {
        myDialog = new MyDialog(this);
        progressDialog = new ProgressDialog(this);
    }

    /**
     * All five clickable views share this listener and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            onBackPressed();
        } else if (id == R.id.text_view_header_right) {
            intent = new Intent(getApplicationContext(), WalletAccountActivity.class);
            startActivity(intent);
        } else if (id == R.id.relative_layout_to_setting) {
            intent = new Intent(this.getApplicationContext(), WalletSettingActivity.class);
            startActivity(intent);
        } else if (id == R.id.linear_layout_wallet_index_to_pay) {
            LogUtil.d("点了付款按钮");
            // The same "setting" preferences file and key that onResume writes, so the flag
            // reflects the last home-data response. It stays false until a successful response has
            // been committed.
            SharedPreferences sharedPreferences = this.getSharedPreferences("setting", MODE_PRIVATE);
            Boolean isSettingPayPassword = sharedPreferences.getBoolean("isSettingPassword", false);
            LogUtil.d("isSettingPayPassword", isSettingPayPassword.toString());
            if (isSettingPayPassword) {
                intent = new Intent(this, WalletInputPayPasswordActivity.class);
                startActivity(intent);
            } else {
                intent = new Intent(this, WalletVerifyActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.linear_layout_wallet_index_to_recharge) {
            intent = new Intent(this, WalletRechargeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The avatar bitmap is delivered on the main thread so the ImageView can be touched. A null
     * bitmap leaves the current image unchanged.
     */
    private void setUserLogo(String userLogo) {
        service.getUserLogo(userLogo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserverBitmap() {

                    /**
                     * Provides the Observer with a new item to observe.
                     *
                     * @param response the item emitted by the Observable
                     */
                    @Override
                    public void onNext(Bitmap response) {
                        if (response != null)
                            image_view_user_avatar.setImageBitmap(response);

                    }
                });
    }

    /**
     * "ROUTER_BACK" defaults to true, so a caller that does not pass it gets normal back
     * behaviour. Passing false opens the home tab activity by class name inside this app's own
     * package, then closes this screen.
     */
    @Override
    public void onBackPressed() {
        Boolean isWalletNative = getIntent().getBooleanExtra("ROUTER_BACK", true);
        if (isWalletNative) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(getPackageName(), "com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity");
            intent.setComponent(comp);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Runs on every return to this screen, so the flag and the displayed data are refreshed after
     * the user sets a password or recharges. The progress dialog cannot be cancelled, so it stays
     * until onNext or onError dismisses it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        /*获取用户个人数据*/
        progressDialog.setCancelable(false);
        progressDialog.show();
        service.getWalletHomeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(JSONObject response) {
                        progressDialog.dismiss();

                        String status = response.optString("stat");
                        String code = response.optString("code");

                        // Preference edits are gathered throughout the response handling and
                        // written once by commit at the end, synchronously, before any later click
                        // reads them.
                        SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        JSONObject jsonObject = response.optJSONObject("content");
                        // A missing "content" becomes an empty object, so every optString below
                        // yields an empty string rather than failing.
                        if (jsonObject == null) {
                            jsonObject = new JSONObject();
                        }
                        String userCode = jsonObject.optString("userCode");
                        String userPhone = jsonObject.optString("userPhone");
                        String userBalance = jsonObject.optString("userBalance");
                        String userLogo = jsonObject.optString("userLogo");
                        editor.putString("userCode", userCode);
                        editor.putString("phoneNumber", userPhone);
                        text_view_waleet_index_username.setText(userCode);
                        text_view_phone.setText(userPhone);

                        // Example: stat "-2" stores isSettingPassword=false and shows the prompt,
                        // so the pay button later opens WalletVerifyActivity. A "fail" code with
                        // any other stat writes no flag, keeps the old value, and skips the logo
                        // and balance.
                        if (TextUtils.equals(status, "-2") || "fail".equals(code)) {
                            if (TextUtils.equals(status, "-2")) {
                                editor.putBoolean("isSettingPassword", false);

                                myDialog.setCancelable();
                                myDialog.createDialogWithDoubleBtn("亲，首次使用一万响钱包必须先设置支付密码",
                                        "取消",
                                        "确定",
                                        new IDialog() {
                                            @Override
                                            public void click(int btnNum) {
                                                myDialog.dimiss();
                                                // Button 0 (cancel) closes the wallet. Button 1
                                                // (confirm) opens identity verification, leaving
                                                // this screen on the stack.
                                                if (btnNum == 0)
                                                    finish();
                                                else if (btnNum == 1) {
                                                    Intent intent = new Intent(WalletIndexActivity.this, WalletVerifyActivity.class);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                            }
                        } else {
                            // Any response that is neither stat "-2" nor code "fail" counts as
                            // having a pay password, which sends the pay button to
                            // WalletInputPayPasswordActivity.
                            editor.putBoolean("isSettingPassword", true);
                            if (userLogo != null && !TextUtils.isEmpty(userLogo)) {
                                setUserLogo(userLogo);
                            }
                            text_view_balance.setText(userBalance);
                        }
                        editor.commit();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        progressDialog.dismiss();
                        myDialog.createDialogWithSingeBtn(8, "出错了，系统或网络不畅通，请重试，谢谢",
                                "确定",
                                new IDialog() {
                                    @Override
                                    public void click(int btnNum) {
                                        myDialog.dimiss();
                                        onBackPressed();
                                    }
                                });
                    }
                });

    }
}

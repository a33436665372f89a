/*
 * Second step of setting the six-digit payment password: the user re-enters the password, and it
 * is compared with the "newPassword" extra passed from the previous screen. Digits typed on
 * PasswordKeybord are collected in SimpleSixPasswordHelper, which the confirm button reads. If the
 * two entries match, both are sent to WalletPayPasswordService. A reply whose content.result is
 * "操作成功" stores an isSettingPassword flag in the "setting" preferences and opens the success
 * screen. A mismatch shows a toast and closes this screen. onResume clears the entered digits each
 * time the screen returns.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.tool.PasswordKeybord;
import com.zalvovan.cliffordapps.tool.SimpleSixPasswordHelper;
import com.zalvovan.cliffordapps.util.LogUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.wallet.service.WalletPayPasswordService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认设置的6位交易密码
 *
 */
public class WalletConfirmSixPasswordActivity extends MyBaseActivity implements View.OnClickListener {
    // ==========================View控件相关==========================
    private TextView text_view_header_title, text_view_tips;
    private ImageButton image_btn_back;
    private Button btn_next;
    private LinearLayout linear_layout_set_password;
    // ==========================其他===========================
    private SimpleSixPasswordHelper simpleSixPasswordHelper;
    private PasswordKeybord passwordKeybord;
    private MyDialog myDialog;
    private ProgressDialog progressDialog;
    // ===========================网络相关==========================
    private WalletPayPasswordService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reuses the layout of the first password screen; initView changes its title, tip and
        // button text to the confirm wording.
        super.onCreate(savedInstanceState, R.layout.activity_wallet_set_six_password);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        text_view_tips = (TextView) findViewById(R.id.text_view_wallet_set_six_password_tips);
        linear_layout_set_password = (LinearLayout) findViewById(R.id.linear_layout_wallet_set_six_password);
        btn_next = (Button) findViewById(R.id.button_wallet_set_password_next);
    }

    @Override
    public void initView() {
        text_view_header_title.setText("确认支付密码");
        text_view_tips.setText("请再次输入密码");
        btn_next.setText("确认");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        linear_layout_set_password.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void init() {
        simpleSixPasswordHelper = new SimpleSixPasswordHelper(this);
        // The keyboard is attached to the screen's root layout, and its key presses are delivered
        // to simpleSixPasswordHelper through setiPasswordKeybord.
        passwordKeybord = new PasswordKeybord(this, findViewById(R.id.linear_layout_wallet_set_six_password_main));
        passwordKeybord.setiPasswordKeybord(simpleSixPasswordHelper);
        // 六位交易密码初始化
        service = WalletPayPasswordService.getInstance();
        myDialog = new MyDialog(this);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            finish();
        } else if (id == R.id.linear_layout_wallet_set_six_password) {
            // Tapping the password boxes opens the custom keyboard, since the digits are entered
            // only through it.
            passwordKeybord.showPasswordKeybord();
        } else if (id == R.id.button_wallet_set_password_next) {
                // Fewer than six digits keeps the user here with a toast; nothing is compared or
                // sent.
                if(simpleSixPasswordHelper.getPasswordString().length() < 6){
                    Toast.makeText(this, "请再次输入6位支付密码", Toast.LENGTH_SHORT).show();
                }else{
                    // 下一步
                    boolean equal = TextUtils.equals(getIntent().getStringExtra("newPassword"), simpleSixPasswordHelper.getPasswordString());
                    // TextUtils.equals compares the two strings; if the "newPassword" extra is
                    // absent, null against the entered digits is false and takes the mismatch
                    // branch.
                    if(equal){
                        // 两次钱包密码一致，直接设置钱包密码
                        // --------------------------两次密码一致，发起设置请求 -------------------------------
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("password1", getIntent().getStringExtra("newPassword"));
                            jsonObject.put("password2",simpleSixPasswordHelper.getPasswordString());
                        } catch (Exception e) {
                            LogUtil.e(e.getMessage());
                        }
                        // The request carries the first entry as password1 and the confirmation as
                        // password2; these are the values actually sent.
                        Map<String, String> options = new HashMap<>();
                        options.put("password1",getIntent().getStringExtra("newPassword"));
                        options.put("password2",simpleSixPasswordHelper.getPasswordString());
                        progressDialog.setMessage("正在设置");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        service.setPayPassword(options,ServiceUrlUtil.WALLET_SET_PAY_PASSWORD)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new MyBaseActivity.BaseObserver(){
                                    @Override
                                    public void onNext(JSONObject jsonObject) {
                                        progressDialog.dismiss();
                                        String stat = jsonObject.optString("stat");
                                        LogUtil.e("stat", stat);
                                        // stat is read as an integer: -1 through -4 show the
                                        // "设置失败" dialog, and any other value falls through to
                                        // checking content.result.
                                        int i_stat = Integer.parseInt(stat);
                                        switch(i_stat){
                                            case -1:
                                            case -2:
                                            case -3:
                                            case -4:
                                                LogUtil.e("显示错误对话框");
                                                myDialog.createDialogWithSingeBtn(R.layout.dialog_with_single_button, 8, "设置失败，请重新设置", "确定", new IDialog() {
                                                    @Override
                                                    public void click(int id) {
                                                        myDialog.dimiss();
                                                    }
                                                });
                                                myDialog.show();
                                                break;
                                            default:
                                                JSONObject content = jsonObject.optJSONObject("content");
                                                String result = "";
                                                try {
                                                    result = content.getString("result");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                LogUtil.e("result", result);
                                                // Only the exact text "操作成功" counts as success; any
                                                // other result just dismisses the progress dialog
                                                // with no further feedback.
                                                if(TextUtils.equals(result,"操作成功")){
                                                    // -------------------验证密码成功并设置成本地数据成功--------------------
                                                    SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
                                                    SharedPreferences.Editor editor = preferences.edit();
                                                    // commit writes the flag synchronously, before the
                                                    // success screen starts.
                                                    editor.putBoolean("isSettingPassword", true);
                                                    editor.commit();
                                                    Intent intent = new Intent(WalletConfirmSixPasswordActivity.this, WalletSetSixPasswordSuccessActivity.class);
                                                    // This screen is not finished here, so it stays on
                                                    // the back stack beneath the success screen.
                                                    startActivity(intent);
                                                }
                                                break;
                                        }
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                        // A network or other stream error keeps the user on this
                                        // screen, and the entered digits stay filled in for a
                                        // retry.
                                        myDialog.createDialogWithSingeBtn(R.layout.dialog_with_single_button, 8, "出错了，请确保网络正常，重新尝试", "确定", new IDialog() {
                                            @Override
                                            public void click(int id) {
                                                myDialog.dimiss();
                                            }
                                        });
                                        myDialog.show();
                                    }
                                });
                    }else{
                        Toast.makeText(this, "两次输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                        // On a mismatch, the screen closes and returns to the previous one so the
                        // password can be entered again from the start.
                        finish();
                    }
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any digits entered earlier whenever the screen comes back to the foreground, e.g.
        // after returning from the success screen.
        simpleSixPasswordHelper.initPassword();
    }
}

/*
 * Checks the user's login password, reached from the code-verification screen in the
 * forgot-pay-password flow, and on success leads to setting a new six-digit pay password. setView
 * and initView bind and label the views, and init creates the service and dialogs. The button
 * click sends the password and routes the reply by its numeric stat to an error dialog or to a
 * success dialog whose OK button opens the next screen.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.wallet.service.WalletPayPasswordService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证登录密码
 */
public class WalletVerifyLoginPasswordActivity extends MyBaseActivity
        implements View.OnClickListener {
    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private EditText edit_view_verify_login_password;
    private Button btn_verify_login_password;
    private WalletPayPasswordService service;
    private ProgressDialog progressDialog;
    private MyDialog myDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_verify_login_password);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        edit_view_verify_login_password = (EditText) findViewById(R.id.edit_view_verify_login_password);
        btn_verify_login_password = (Button) findViewById(R.id.btn_verify_login_password);

    }

    @Override
    public void initView() {
        btn_verify_login_password.setText("下一步");
        text_view_header_title.setText("验证身份");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        btn_verify_login_password.setOnClickListener(this);
    }

    @Override
    public void init() {
        service = WalletPayPasswordService.getInstance();
        progressDialog = new ProgressDialog(this);
        myDialog = new MyDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.image_btn_back) {
            // Back only finishes this screen and sets no result.
            finish();
        } else if (id == R.id.btn_verify_login_password) {
            // 验证登录密码
            String password = edit_view_verify_login_password.getText().toString();
            // Unlike the code check, the password is not trimmed: spaces are sent as typed, and
            // only an empty field is rejected.
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(WalletVerifyLoginPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // 验证密码
                progressDialog.setMessage("正在验证");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Map<String, String> body = new HashMap<>();
                // The request body holds only the raw password, under "password".
                body.put("password", password);
                service.checkLoginPassword(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onNext(JSONObject jsonObject) {
                                progressDialog.dismiss();
                                // stat is parsed as an integer. -3 means a wrong password, -2
                                // means the password was not received and -1 means not logged in;
                                // each is shown in a dialog that only dismisses. Any other value,
                                // for example 0, is treated as success.
                                int stat = Integer.parseInt(jsonObject.optString("stat"));
                                switch (stat) {
                                    case -3:
                                        // 密码错误
                                        myDialog.createDialogWithSingeBtn(8, "登录密码错误，请重新尝试", "确定", new IDialog() {
                                            @Override
                                            public void click(int index) {
                                                myDialog.dimiss();
                                            }
                                        });
                                        myDialog.show();
                                        break;
                                    case -2:
                                        // 服务器没有接收到密码
                                        myDialog.createDialogWithSingeBtn(8, "错误，服务器没有接收到密码，请重新尝试", "确定", new IDialog() {
                                            @Override
                                            public void click(int index) {
                                                myDialog.dimiss();
                                            }
                                        });
                                        myDialog.show();
                                        break;
                                    case -1:
                                        // 用户没登录
                                        myDialog.createDialogWithSingeBtn(8, "错误，用户没有登录，请重新尝试", "确定", new IDialog() {
                                            @Override
                                            public void click(int index) {
                                                myDialog.dimiss();
                                            }
                                        });
                                        myDialog.show();
                                        break;
                                    default:
                                        // 成功
                                        JSONObject content = jsonObject.optJSONObject("content");
                                        String result = content.optString("result");
                                        myDialog.createDialogWithSingeBtn(R.drawable.paysuccessicon, result, "确定", new IDialog() {
                                            @Override
                                            public void click(int index) {
                                                myDialog.dimiss();
                                                // 跳转到设置支付密码界面
                                                Intent intent = new Intent(WalletVerifyLoginPasswordActivity.this, WalletSetSixPasswordActivity.class);
                                                startActivity(intent);
                                            }
                                        });
                                        myDialog.show();
                                        break;
                                }
                            }
                        });
            }
        }
    }
}

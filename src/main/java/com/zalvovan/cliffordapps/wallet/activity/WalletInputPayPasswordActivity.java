/*
 * Collects a six-digit pay password and checks it with the server before opening the payment code
 * screen. init attaches a PasswordKeybord to the layout and makes a SimpleSixPasswordHelper its
 * listener, so keyboard input builds the string that the next button reads. Tapping the password
 * row shows the keyboard, and onResume clears the digits every time the screen returns. The
 * server's "stat" value picks an error dialog. Otherwise the "result" text in "content" decides
 * whether to go on to WalletSecondPayCodeActivity.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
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
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.wallet.service.WalletPayPasswordService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//输入支付密码
public class WalletInputPayPasswordActivity extends MyBaseActivity implements View.OnClickListener {
    private LinearLayout linear_layout_set_password;
    private ImageButton image_btn_back;//头部返回按钮
    private TextView text_view_header_title; //头部标题文本
    private TextView text_view_password_tips; //设置密码文本框提示语
    private Button btn_next; //下一步
    private PasswordKeybord passwordKeybord;
    /**
     * Receives keypresses from passwordKeybord and holds the entered digits. initPassword clears
     * them.
     */
    private SimpleSixPasswordHelper simpleSixPasswordHelper;
    private WalletPayPasswordService service;
    private ProgressDialog progressDialog;
    private MyDialog myDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_set_six_password);
    }

    @Override
    public void setView() {
        image_btn_back = findViewById(R.id.image_btn_back);
        text_view_header_title = findViewById(R.id.text_view_header_title);
        text_view_password_tips = findViewById(R.id.text_view_wallet_set_six_password_tips);
        linear_layout_set_password = findViewById(R.id.linear_layout_wallet_set_six_password);
        btn_next = findViewById(R.id.button_wallet_set_password_next);
    }

    @Override
    public void initView() {
        text_view_header_title.setText("支付密码");
        text_view_password_tips.setText("请输入六位支付密码");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        linear_layout_set_password.setOnClickListener(this);
    }


    /**
     * The keyboard is bound to the main layout view and reports to simpleSixPasswordHelper.
     * getPasswordString therefore reflects whatever was typed through it.
     */
    @Override
    public void init() {
        simpleSixPasswordHelper = new SimpleSixPasswordHelper(this);
        passwordKeybord = new PasswordKeybord(this, findViewById(R.id.linear_layout_wallet_set_six_password_main));
        passwordKeybord.setiPasswordKeybord(simpleSixPasswordHelper);
        myDialog = new MyDialog(this);
        service = WalletPayPasswordService.getInstance();
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.image_btn_back) {
            finish();
        } else if (id == R.id.button_wallet_set_password_next) {
            // Fewer than six characters only shows a toast, so no request is sent for a partial
            // password.
            if (simpleSixPasswordHelper.getPasswordString().length() < 6) {
                Toast.makeText(this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
            } else {
                // A new progress dialog is made for each submission and dismissed first thing in
                // onNext. Touching outside it does not close it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Map<String, String> paramsMap = new HashMap<>();
                // The entered digits are sent under the "verifyPayPassword" key to the
                // old-password check URL.
                paramsMap.put("verifyPayPassword", simpleSixPasswordHelper.getPasswordString());
                service.checkOldPayPassword(paramsMap, ServiceUrlUtil.WALLET_CHECK_OLD_PAY_PASSWORD)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver() {
                            @Override
                            public void onNext(JSONObject response) {
                                progressDialog.dismiss();
                                String stat = response.optString("stat");
                                // Each known negative stat shows its own dialog and returns, so
                                // the content checks below run only for other stat values. Only -3
                                // (wrong password) clears the typed digits. For -1 and -2 they are
                                // kept for a retry.
                                switch (Integer.parseInt(stat)) {
                                    case -1:
                                        myDialog.createDialogWithSingeBtn(R.layout.dialog_with_single_button, 8, "错误，用户没有登录，请重新登录",
                                                "确定", new IDialog() {
                                                    @Override
                                                    public void click(int btnNum) {
                                                        myDialog.dimiss();
                                                    }
                                                });
                                        myDialog.show();
                                        return;
                                    case -2:
                                        myDialog.createDialogWithSingeBtn(8, "网络异常，请检查网络后，重新尝试",
                                                "确定", new IDialog() {
                                                    @Override
                                                    public void click(int btnNum) {
                                                        myDialog.dimiss();
                                                    }
                                                });
                                        myDialog.show();
                                        return;
                                    case -3:
                                        myDialog.createDialogWithSingeBtn(8, "输入支付密码错误，请重新输入",
                                                "确定", new IDialog() {
                                                    @Override
                                                    public void click(int btnNum) {
                                                        myDialog.dimiss();
                                                        simpleSixPasswordHelper.initPassword();
                                                    }
                                                });
                                        myDialog.show();
                                        return;


                                }
                                // A missing "content" object is treated as a network error, and
                                // the digits are cleared.
                                JSONObject content = response.optJSONObject("content");
                                if (content == null) {
                                    myDialog.createDialogWithSingeBtn(8, "网络错误",
                                            "确定", new IDialog() {
                                                @Override
                                                public void click(int btnNum) {
                                                    myDialog.dimiss();
                                                    simpleSixPasswordHelper.initPassword();
                                                }
                                            });
                                    myDialog.show();
                                    return;
                                }
                                String result = content.optString("result");
                                if (result != null) {
                                    // Only an exact match of the success text opens the payment
                                    // code screen. This activity stays on the stack, and onResume
                                    // clears the digits when the user comes back.
                                    if (TextUtils.equals(result,"验证成功！")){
                                        Intent intent = new Intent(WalletInputPayPasswordActivity.this,WalletSecondPayCodeActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    myDialog.createDialogWithSingeBtn(8, "输入支付密码错误，请重新输入",
                                            "确定", new IDialog() {
                                                @Override
                                                public void click(int btnNum) {
                                                    myDialog.dimiss();
                                                    simpleSixPasswordHelper.initPassword();
                                                }
                                            });
                                    myDialog.show();
                                }
                            }
                        });
            }
        } else if (id == R.id.linear_layout_wallet_set_six_password) {
            passwordKeybord.showPasswordKeybord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here means a stale password is never resubmitted after the user leaves and
        // returns, including after coming back from the payment code screen.
        simpleSixPasswordHelper.initPassword();
    }
}

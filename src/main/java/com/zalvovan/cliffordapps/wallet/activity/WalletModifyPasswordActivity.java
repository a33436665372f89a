/*
 * Lets the user confirm the current six-digit pay password before setting a new one. Key presses
 * on the custom PasswordKeybord go to a SimpleSixPasswordHelper, which holds the typed string. The
 * next button reads that string, checks its length and sends it to WalletPayPasswordService while
 * a progress dialog is shown. The stat code in the reply either opens an error dialog or moves on
 * to WalletSetSixPasswordActivity. The header cancel text and the back key both go through the
 * same confirm dialog before the screen closes.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

public class WalletModifyPasswordActivity extends MyBaseActivity implements View.OnClickListener {
    private PasswordKeybord passwordKeybord;
    private SimpleSixPasswordHelper simpleSixPasswordHelper;
    private WalletPayPasswordService service;
    private MyDialog myDialog;
    private ProgressDialog progressDialog;


    //Ui
    private ImageButton image_btn_back;
    private TextView text_view_header_title, text_view_header_right;
    private Button btn_next;
    private LinearLayout linear_layout_wallet_set_six_password;
    private TextView text_view_tips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_set_six_password);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        text_view_header_right = (TextView) findViewById(R.id.text_view_header_right);
        btn_next = (Button) findViewById(R.id.button_wallet_set_password_next);
        linear_layout_wallet_set_six_password = (LinearLayout) findViewById(R.id.linear_layout_wallet_set_six_password);

        text_view_tips = (TextView) findViewById(R.id.text_view_wallet_set_six_password_tips);

    }

    @Override
    public void initView() {
        // The back image is hidden, so the screen is left only through the header cancel text,
        // which asks for confirmation first.
        image_btn_back.setVisibility(View.GONE);
        text_view_header_title.setText("修改支付密码");
        text_view_header_right.setText("取消");

        text_view_tips.setText("请输入旧的支付密码");

        text_view_header_right.setVisibility(View.VISIBLE);
        btn_next.setText("下一步");

    }

    @Override
    public void setListener() {
        text_view_header_right.setOnClickListener(this);
        linear_layout_wallet_set_six_password.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void init() {
        simpleSixPasswordHelper = new SimpleSixPasswordHelper(this);
        // The keyboard attaches to the main layout, and setiPasswordKeybord makes the helper
        // receive its key presses, so getPasswordString later returns what was typed.
        passwordKeybord = new PasswordKeybord(this, findViewById(R.id.linear_layout_wallet_set_six_password_main));
        passwordKeybord.setiPasswordKeybord(simpleSixPasswordHelper);
        myDialog = new MyDialog(this);
        service = WalletPayPasswordService.getInstance();
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel calls onBackPressed, so it gets the same confirmation dialog as the back key.
        if (id == R.id.text_view_header_right) {
            onBackPressed();


        } else if (id == R.id.linear_layout_wallet_set_six_password) {
            // Tapping the digit boxes brings the keyboard back after it has been closed.
            passwordKeybord.showPasswordKeybord();

        } else if (id == R.id.button_wallet_set_password_next) {
            final String password1 = simpleSixPasswordHelper.getPasswordString();
            // With fewer than six characters no request is sent: for example, four typed digits
            // show the toast and stay in place.
            if (password1.length() < 6) {
                Toast.makeText(this, "请输入完整旧的支付密码...", Toast.LENGTH_SHORT).show();
                return;
            }

            progressDialog.setMessage("请稍后");
            // Touching outside cannot dismiss the loader while the check runs; it is dismissed
            // first thing in onNext.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            Map<String, String> params = new HashMap<>();
            params.put("verifyPayPassword", password1);

            // The reply is observed on the main thread because the handler shows dialogs and
            // starts an activity.
            service.checkOldPayPassword(params, ServiceUrlUtil.WALLET_CHECK_OLD_PAY_PASSWORD).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver() {

                @Override
                public void onNext(JSONObject value) {
                    progressDialog.dismiss();
                    int stat = Integer.parseInt(value.optString("stat"));

                    // stat -3 means the old password was wrong, -2 a network problem and -1 no
                    // login. Any other value, including ones not listed, counts as a match and
                    // opens the new-password screen.
                    switch (stat) {
                        case -3:
                            myDialog.createDialogWithSingeBtn(8, "输入旧的支付密码错误，请重新输入", "确定", new IDialog() {
                                @Override
                                public void click(int buttonEnum) {
                                    myDialog.dimiss();
                                    // initPassword clears the entered digits so the user can
                                    // retype after a wrong password.
                                    simpleSixPasswordHelper.initPassword();
                                }
                            });
                            myDialog.show();
                            break;
                        case -2:
                            myDialog.createDialogWithSingeBtn(8, "网络异常，请检查网络后，重新尝试", "确定", new IDialog() {
                                @Override
                                public void click(int buttonEnum) {
                                    myDialog.dimiss();
                                }
                            });
                            myDialog.show();
                            break;
                        case -1:
                            myDialog.createDialogWithSingeBtn(R.layout.dialog_with_single_button, 8, "错误，用户没有登录，请重新登录", "确定", new IDialog() {
                                @Override
                                public void click(int buttonEnum) {
                                    myDialog.dimiss();
                                }
                            });
                            myDialog.show();
                            break;
                        default:
                            // This screen is not finished, so it stays under the new-password
                            // screen on the back stack.
                            Intent intent = new Intent(WalletModifyPasswordActivity.this, WalletSetSixPasswordActivity.class);
                            startActivity(intent);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // A buttonEnum of 0 only closes the dialog and keeps the user here, 1 finishes the
        // activity, and any other value does nothing.
        myDialog.createDialogWithDoubleBtn(R.layout.dialog_with_double_button, "确定取消返回吗？", "取消", "确定", new IDialog() {
            @Override
            public void click(int buttonEnum) {
                switch (buttonEnum) {
                    case 0:
                        myDialog.dimiss();
                        break;
                    case 1:
                        WalletModifyPasswordActivity.this.finish();
                        break;
                }

            }
        });
        myDialog.show();
    }
}

/*
 * Collects a new six-digit pay password on a custom keypad and asks the server whether it may be
 * used before moving on to a confirmation screen. Tapping the input area opens PasswordKeybord,
 * which passes each key to SimpleSixPasswordHelper. The helper holds the typed digits and is read
 * again when next is pressed. The check posts the digits under verifyPayPassword, shows a progress
 * dialog, and handles the reply's stat code on the main thread, either explaining a refusal in a
 * MyDialog or passing the digits on. The helper is cleared on every resume, so coming back from a
 * later screen starts with empty input.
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
import com.zalvovan.cliffordapps.wallet.service.WalletPayPasswordService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WalletSetSixPasswordActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private TextView text_view_tips;
    private LinearLayout linear_layout_set_password;
    private Button btn_next;

    private MyDialog myDialog;
    private PasswordKeybord passwordKeybord;
    /**
     * Holds the digits typed so far, is the keypad's listener, and is the only source of the
     * password that is sent and handed on.
     */
    private SimpleSixPasswordHelper simpleSixPasswordHelper;
    private WalletPayPasswordService service;
    /**
     * Created anew on each valid press of next and dismissed when the reply reaches onNext.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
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
        text_view_header_title.setText("设置支付密码");
        text_view_tips.setText("注：请在下方输入支付密码，请勿与银行取款密码、APP登录密码相同!");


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
        // The keypad is attached to the screen's main layout and reports each key to the helper,
        // so both must exist before the input area is tapped.
        passwordKeybord =
                new PasswordKeybord(WalletSetSixPasswordActivity.this, findViewById(R.id.linear_layout_wallet_set_six_password_main));

        passwordKeybord.setiPasswordKeybord(simpleSixPasswordHelper);

        myDialog = new MyDialog(WalletSetSixPasswordActivity.this);

        service = WalletPayPasswordService.getInstance();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_btn_back:
                finish();
                break;
            case R.id.linear_layout_wallet_set_six_password:
                passwordKeybord.showPasswordKeybord();
                break;
            case R.id.button_wallet_set_password_next:

                // Fewer than six digits only shows a toast; for example, five typed digits give
                // length 5 and no request is sent.
                if (simpleSixPasswordHelper.getPasswordString().length() < 6) {
                    Toast.makeText(WalletSetSixPasswordActivity.this, "请输入6位支付密码", Toast.LENGTH_SHORT).show();

                } else {

                    // Touches outside the dialog do not close it, so it stays up over the screen
                    // while the check runs.
                    progressDialog = new ProgressDialog(WalletSetSixPasswordActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                     progressDialog.show();

                    Map<String, String> map = new HashMap<>();
                    map.put("verifyPayPassword", simpleSixPasswordHelper.getPasswordString());
                    // The reply is observed on the main thread so the dialogs and the next
                    // activity can be started from onNext.
                    service.checkPayPassword(map)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver() {
                                @Override
                                public void onNext(JSONObject jsonObject) {
                                    //取消进度条提示
                                    progressDialog.dismiss();

                                    // optInt yields 0 when stat is missing or not numeric, which
                                    // leads to the same branch as an accepted password.
                                    switch (jsonObject.optInt("stat")) {
                                        case -3:
                                            // -3 means the password equals the login password;
                                            // closing the dialog also clears the typed digits, so
                                            // a different password must be entered.
                                            myDialog.createDialogWithSingeBtn(8, "支付密码不能与登录密码一致", "确定", new IDialog() {
                                                @Override
                                                public void click(int i) {
                                                    myDialog.dimiss();
                                                    //进行重置
                                                    simpleSixPasswordHelper.initPassword();
                                                }
                                            });
                                            myDialog.show();
                                            break;
                                        // -2 and -1 only show a message and keep the typed digits,
                                        // so next can be pressed again without retyping.
                                        case -2:
                                            myDialog.createDialogWithSingeBtn(8, "没有获取到支付密码，请检查网络是否顺畅",
                                                    "确定", new IDialog() {
                                                        @Override
                                                        public void click(int i) {
                                                            myDialog.dimiss();
                                                        }
                                                    });
                                            myDialog.show();
                                            break;

                                        case -1:
                                            myDialog.createDialogWithSingeBtn(8, "获取用户信息失败，请重新尝试",
                                                    "确定", new IDialog() {
                                                        @Override
                                                        public void click(int i) {
                                                            myDialog.dimiss();
                                                        }
                                                    });
                                            myDialog.show();
                                            break;

                                        case 0:
                                            // 0 accepts the password, and the digits travel to the
                                            // next screen as the newPassword extra.
                                            Intent intent = new Intent(WalletSetSixPasswordActivity.this, WalletConfirmSixPasswordActivity.class);
                                            intent.putExtra("newPassword", simpleSixPasswordHelper.getPasswordString());
                                            startActivity(intent);
                                            break;

                                        // Any other stat value does nothing beyond the progress
                                        // dialog already being closed.
                                        default:
                                            break;
                                    }

                                }
                            });

                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // This also wipes the digits after returning from the confirmation screen, and relies on
        // init having created the helper before the first resume.
        super.onResume();
        //每一次resume就重置一下密码
        simpleSixPasswordHelper.initPassword();
    }
}

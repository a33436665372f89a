/*
 * A login screen that checks input and opens registration. onCreate finds the views and routes the
 * login button, the register button and the eye icon to onClick. The login button requires a
 * non-empty phone number and password, then calls loginTask, which shows a progress dialog. The
 * register button starts RegisterActivity and passes it the static backSignal. Back copies the
 * same static value into HomeTabActivity.SIGNALSTATE. Because nothing in this class assigns
 * backSignal, whatever sets it before this screen controls both of those paths.
 */
package com.zalvovan.cliffordapps.app.activitys.loginactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;
import com.zalvovan.cliffordapps.app.models.modlogin.LoginMod;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

public class LoginMainActivity extends FragmentActivity implements View.OnClickListener {

    private Button bnLoadLogin;
    private Button bnRegisterLogin;
    private EditText etPhonenumberLogin;
    private EditText etPwLogin;
    private ImageView ivSeepwLogin;
    private TextView tvForgetPwLogin;

    /**
     * Shared static value that is never written in this class; onClick sends it to
     * RegisterActivity as the "backSignal" extra, and onBackPressed copies it to the home tab.
     */
    public static int backSignal;

    /**
     * False means the next eye tap will show the password in plain text; each tap flips it.
     */
    private boolean pwShowState = false;
    private LoginMod res;
    private String phoneNumber;
    private String pw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_main);

        bnLoadLogin = (Button) findViewById(R.id.bnLoadLogin);
        bnRegisterLogin = (Button) findViewById(R.id.bnRegisterLogin);
        bnRegisterLogin.setOnClickListener(this);
        bnLoadLogin.setOnClickListener(this);

        etPhonenumberLogin = (EditText)findViewById(R.id.etPhonenumberLogin);
        etPwLogin = (EditText) findViewById(R.id.etPwLogin);
        tvForgetPwLogin = (TextView) findViewById(R.id.tvForgetPwLogin);
        ivSeepwLogin = (ImageView) findViewById(R.id.ivSeepwLogin);
        ivSeepwLogin.setOnClickListener(this);


    }

    public void loginTask(String phoneNumber, String pw, String location, String nearbyFlag) {

        UseCustomProgress.startProgressDialog(this, "请稍等...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bnLoadLogin:
                // Prefixing "" turns the Editable into a String, so an empty field becomes "" and
                // fails the equals check. A field holding only spaces is not empty and passes.
                phoneNumber = "" + etPhonenumberLogin.getText();
                if (phoneNumber.equals("")) {
                    Toast.makeText(LoginMainActivity.this, "手机号码不能为空。。。", Toast.LENGTH_SHORT).show();
                    // break leaves the switch, so the password check and loginTask are skipped.
                    break;
                }

                pw = "" + etPwLogin.getText();
                if (pw.equals("")) {
                    Toast.makeText(LoginMainActivity.this, "密码不能为空。。。", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Reached only when both fields are non-empty; location and nearbyFlag are passed
                // as empty strings.
                loginTask(phoneNumber, pw, "","");
                break;
            case R.id.bnRegisterLogin:
                Intent i = new Intent(LoginMainActivity.this, RegisterActivity.class);
                Bundle bundle = new Bundle();
                // RegisterActivity reads this key with getInt in its onCreate and needs these
                // extras to be present.
                bundle.putInt("backSignal", backSignal);
                i.putExtras(bundle);
                startActivity(i);
                break;
            case R.id.tvForgetPwLogin:
                break;
            case R.id.ivSeepwLogin:
                // Example: on the first tap pwShowState is false, so
                // HideReturnsTransformationMethod shows the characters and the flag becomes true;
                // the second tap puts the masking back.
                if(pwShowState){
                    etPwLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwShowState = false;
                }else{
                    etPwLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwShowState = true;
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The signal is handed to the home tab's static field before finish();
        // super.onBackPressed() is not called.
        HomeTabActivity.SIGNALSTATE = backSignal;
        finish();
    }
}

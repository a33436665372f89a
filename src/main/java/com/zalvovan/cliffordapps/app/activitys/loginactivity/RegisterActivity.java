/*
 * A registration screen built on CommonActivity. onCreate reads the backSignal extra, wires the
 * views, adds a filter that drops disallowed password input, and calls loadImg. loadImg loads a
 * fresh image from ValidateCodeServlet and registers a ProgressInterceptor cookie callback that
 * refills cookiesArr. The verification button sends those cookies, the phone number and the typed
 * image code to getRegMobileCode; on status "1" it starts a 60-second resend countdown. The
 * confirm button checks the fields in order and calls getRegisterRes. On success, that method
 * removes the cookie callback, opens the login page with the returned credentials and finishes.
 * The CordovaInterface methods return fixed values or do nothing.
 */
package com.zalvovan.cliffordapps.app.activitys.loginactivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.myactivity.DictRemarkActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlogin.RegMobileCodeMod;
import com.zalvovan.cliffordapps.app.models.modlogin.RegisterMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.education.utils.glide.ProgressInterceptor;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

public class RegisterActivity extends CommonActivity implements View.OnClickListener, CordovaInterface {

    /**
     * Refers to the latest created instance; onCreate assigns it.
     */
    private static RegisterActivity activity;

    private EditText etNameRegister, etPhoneNumberRegister, etVerificationRegister, etPwRegister;
    private CheckBox cbProtocolRegister;
    private LinearLayout tvProtocolRegister;
    private Button bnVerificationRegister, bnConfirmRegister;
    private ImageView ivShowPwRegister;
    private Fragment myFragment;
    private RegisterMod res;

    private boolean pwShowState = false;
    /**
     * Copied from the launching intent's extras in onCreate; getExtras() must be non-null, or
     * getInt fails on a null bundle.
     */
    private int backSignal;

    private EditText etValidateCodeServlet;
    private ImageView imgValidateCodeServlet; // 图形验证码

    private RequestOptions imageOptions;

    /**
     * Holds the cookies last passed to loadImg's callback; the list is replaced whole each time.
     * Each entry goes out as its own Cookie header on the code request.
     */
    private List<String> cookiesArr = new ArrayList<String>();

    private TextView mTvUserAgreements;
    private TextView mTvPrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_register);
        setTitle("注册");
        goBackEnable(true);
        activity = this;

        Bundle bundle = getIntent().getExtras();
        backSignal = bundle.getInt("backSignal");

        // Total 60000 ms with a tick every 1000 ms; it starts only after a successful code
        // request.
        time = new TimeCount(60000, 1000);
        etNameRegister = (EditText) findViewById(R.id.etNameRegister);
        etPhoneNumberRegister = (EditText) findViewById(R.id.etPhoneNumberRegister);
        etVerificationRegister = (EditText) findViewById(R.id.etVerificationRegister);
        etPwRegister = (EditText) findViewById(R.id.etPwRegister);
        cbProtocolRegister = (CheckBox) findViewById(R.id.cbProtocolRegister);
        tvProtocolRegister = (LinearLayout) findViewById(R.id.tvProtocolRegister);
        bnVerificationRegister = (Button) findViewById(R.id.bnVerificationRegister);
        bnConfirmRegister = (Button) findViewById(R.id.bnConfirmRegister);
        ivShowPwRegister = (ImageView) findViewById(R.id.ivShowPwRegister);

        etValidateCodeServlet = (EditText) findViewById(R.id.etValidateCodeServlet);
        imgValidateCodeServlet = (ImageView) findViewById(R.id.imgValidateCodeServlet);

        mTvUserAgreements = (TextView) findViewById(R.id.mTvUserAgreements);
        mTvPrivacyPolicy = (TextView)findViewById(R.id.mTvPrivacyPolicy);

        /**
         * 密码不能包含中文、特殊方式符和空格
         */
        final Pattern pattern = Pattern.compile("^[a-zA-Z0-9\\.]*$");
        // The pattern above accepts only ASCII letters, digits and dots. Because the * also
        // matches an empty string, only characters can make it fail. tempEdit is an off-screen
        // editor used to build the filtered text; editing it does not fire this watcher.
        final EditText tempEdit = new EditText(this);
        etPwRegister.addTextChangedListener(new TextWatcher() {
            // The cursor position to restore after rejected input is removed.
            private int seletion = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When characters are deleted, count is 0 and this slice is empty, so deletions
                // are never filtered.
                CharSequence input = s.subSequence(start, start + count); // 本次新输入的字符
                if (!TextUtils.isEmpty(input)) { // 必须要先确定没有以后才去过滤的，不然backspace为空的时候去过滤，start值是不变的，所以每次删除全部的内容
                    // Example: with "ab" present, pasting "c d" gives start 2 and count 3. The
                    // space fails the pattern, tempEdit gets "abc d", delete(2,5) leaves "ab", and
                    // the cursor returns to 2. The whole inserted chunk is dropped, not just the
                    // bad characters.
                    if (!pattern.matcher(input).matches()) {
                        $.toast("密码不能包含中文、特殊字符和空格");
                        seletion = start;
                        tempEdit.setText(s);
                        tempEdit.getText().delete(start, start + count); // 去掉本次输入的非法字符
                        // This setText calls onTextChanged again with start 0 and count equal to
                        // the new length. That text already matches, so the second call changes
                        // nothing and the recursion stops.
                        etPwRegister.setText(tempEdit.getText().toString());
                        etPwRegister.setSelection(seletion);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvProtocolRegister.setOnClickListener(this);
        bnVerificationRegister.setOnClickListener(this);
        bnConfirmRegister.setOnClickListener(this);
        ivShowPwRegister.setOnClickListener(this);
        imgValidateCodeServlet.setOnClickListener(this);
        imgValidateCodeServlet.setImageResource(R.drawable.icon_menu_default);

        mTvUserAgreements.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);

        imageOptions = new LoadImageUtil.LoadImageRequestOptions()
            .placeholder(R.drawable.img_reg_vcode_loading);

        loadImg();
    }

    private void loadImg() {
        // This background shows while the new image loads.
        imgValidateCodeServlet.setBackgroundResource(R.drawable.img_reg_vcode_loading);

        StringBuilder sb = new StringBuilder(Constants.HOST_NAME);
        sb.append("servlet/ValidateCodeServlet?=");
        // The random suffix makes each call request a different URL, for example
        // "...ValidateCodeServlet?=42.17...". Tapping the image calls loadImg again to get a new
        // code.
        sb.append(Math.random() * 100);

        LoadImageUtil.load(imgValidateCodeServlet, sb.toString(), imageOptions);

        // The callback is set on a static hook and captures this activity's cookiesArr. That is
        // why onBackPressed and a successful registration set it back to null.
        ProgressInterceptor.
            setCookieCallBack(new ProgressInterceptor.CookieCallBack() {

            @Override
            public void GetCookies(List<String> cookieStr) {
                // Clearing before addAll keeps only the latest set of cookies, with no build-up
                // across reloads.
                cookiesArr.clear();

                cookiesArr.addAll(cookieStr);
            }
        });
    }

    private TimeCount time;

    /**
     * While it runs, each tick disables the verification button and shows the seconds left; when
     * it finishes the button can be clicked again.
     */
    class TimeCount extends CountDownTimer
    {
        public TimeCount(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish()
        {// 计时完毕时触发
            bnVerificationRegister.setText("重新发送");
            bnVerificationRegister.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {// 计时过程显示
            bnVerificationRegister.setClickable(false);
            // Integer division rounds down; for example, 59999 ms left shows as "59".
            bnVerificationRegister.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the static callback before leaving, so it no longer writes into this activity's
        // list.
        ProgressInterceptor.setCookieCallBack(null);
        super.onBackPressed();
    }

    public void getRegisterRes(String regmobile, String verifycode, String password){

        // Replaces what getIntent() returns from now on with an intent whose only extra is
        // fullscreen "false"; the original backSignal extras are no longer reachable through it.
        Intent intent = new Intent();
        intent.putExtra("fullscreen", "false");
        setIntent(intent);

        // The onFinished override below stops this dialog.
        UseCustomProgress.startProgressDialog(RegisterActivity.this, "请稍等...");

        $.HttpParams params = new $.HttpParams(
            "outer/homePageInterFace.spring?method=toRegister");

        params.addBodyParameter("regmobile", regmobile);
        params.addBodyParameter("password", password);
        params.addBodyParameter("verifycode", verifycode);

        $.post(params, new $
            .Resp<RegMobileCodeMod>(RegMobileCodeMod.class) {
            @Override
            public void onResult(RegMobileCodeMod mod, String json) {
                super.onResult(mod, json);

                // Only the status string "1" counts as success here; any other status shows the
                // head message and the screen stays open. The response is parsed as
                // RegMobileCodeMod, the same type the code request uses.
                if(mod.getHead().getStatus().equals("1")){

                    ProgressInterceptor.setCookieCallBack(null);
                    // The relative login page path gets userCode, URL-encoded, and passWord as
                    // query values from the response body's user.
                    RegisterActivity.this.openPGUrl("index/login.html?userCode="
                        + URLEncoder.encode(mod.getBody().getUser().getUserCode()) + "&passWord="
                        + mod.getBody().getUser().getPassWord());

                    RegisterActivity.this.finish();
                } else {
                    $.toast(mod.getHead().getMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvProtocolRegister:
                break;
            case R.id.bnVerificationRegister:

                // Only emptiness is checked here; the phone number's format is not.
                if(TextUtils.isEmpty(etPhoneNumberRegister.getText().toString())){
                    $.toast("请输入正确手机号码");
                    break;
                }

                if(TextUtils.isEmpty(etValidateCodeServlet.getText().toString())){
                    $.toast("请输入图片验证码");
                    break;
                }

                $.HttpParams params = new $.HttpParams(
                    "outer/homePageInterFace.spring?method=getRegMobileCode");

                // If loadImg's callback has not filled cookiesArr yet, the request goes out with
                // no Cookie header.
                for(int i = 0; i < cookiesArr.size(); i ++) {
                    params.addHeader("Cookie", cookiesArr.get(i));
                }

                params.addBodyParameter("regmobile", etPhoneNumberRegister.getText()
                    .toString());
                params.addBodyParameter("validateCode",
                    etValidateCodeServlet.getText().toString());


                $.post(params, new $.Resp<RegMobileCodeMod>(
                    RegMobileCodeMod.class) {

                    @Override
                    public void onResult(RegMobileCodeMod mod, String json) {
                        super.onResult(mod, json);

                        // The countdown starts only on status "1", so after a failure the button
                        // stays clickable. Both branches show the server's message.
                        if (mod.getHead().getStatus().equals("1")) {
                            time.start();
                            $.toast(mod.getHead().getMsg());

                        } else {
                            $.toast(mod.getHead().getMsg());
                        }
                    }
                });

                break;
            case R.id.bnConfirmRegister:
                String name = "" + etNameRegister.getText();
                String phoneNumberRegister = "" + etPhoneNumberRegister.getText();

                String verificationRegister = "" + etVerificationRegister.getText();
                String pw = "" + etPwRegister.getText();
                // The checks run in order: phone, code, password, a length of 4 to 16, then the
                // agreement checkbox. The first failure shows a toast and breaks, for example a
                // 3-character password like "abc". The name field is read but not sent.
                if (phoneNumberRegister.equals("")) {
                    Toast.makeText(RegisterActivity.this, "手机号不能为空。", Toast.LENGTH_SHORT).show();
                    break;
                }else if (verificationRegister.equals("")) {
                    Toast.makeText(RegisterActivity.this, "验证码不能为空。", Toast.LENGTH_SHORT).show();
                    break;
                }else if (pw.equals("")) {
                    Toast.makeText(RegisterActivity.this, "密码不能为空。", Toast.LENGTH_SHORT).show();
                    break;
                }else if (pw.length() > 16 || pw.length() < 4) {
                    Toast.makeText(RegisterActivity.this, "请输入4-16位字符密码", Toast.LENGTH_SHORT).show();
                    break;
                }else if (!cbProtocolRegister.isChecked()) {
                    Toast.makeText(RegisterActivity.this, "请阅读并同意用户协议和隐私政策。", Toast.LENGTH_SHORT).show();
                    break;
                }

                getRegisterRes(phoneNumberRegister, verificationRegister,pw);


                break;
            case R.id.ivShowPwRegister:
                // This works the same way as the eye-icon toggle on the login screen.
                if (pwShowState) {
                    etPwRegister.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    pwShowState = false;
                } else {
                    etPwRegister.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwShowState = true;
                }
                break;
            case R.id.imgValidateCodeServlet:
                loadImg();
                break;

            case R.id.mTvUserAgreements:
                // Both agreement links open DictRemarkActivity, with dictType and dictKey set to
                // the same value and a title to show.
                Intent intent = new Intent();
                intent.setClass(this, DictRemarkActivity.class);
                intent.putExtra("dictType", "UserProtocal");
                intent.putExtra("dictKey", "UserProtocal");
                intent.putExtra("title", "星河用户协议");
                startActivity(intent);
                break;

            case R.id.mTvPrivacyPolicy:

                Intent intent1 = new Intent();
                intent1.setClass(this, DictRemarkActivity.class);
                intent1.putExtra("dictType", "PrivacyPolicy");
                intent1.putExtra("dictKey", "PrivacyPolicy");
                intent1.putExtra("title", "星河隐私政策");
                startActivity(intent1);

                break;

            default:
                break;
        }
    }

    /**
     * CordovaInterface methods: permission checks always return false, request and result hooks do
     * nothing, and onMessage returns its data unchanged.
     */
    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public Object onMessage(String id, Object data) {
        return data;
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    @Override
    public Activity getActivity() {
        // Plugins that ask for the host activity receive this registration screen.
        return this;
    }

    @Override
    public ExecutorService getThreadPool() {
        // Callers get null, not an executor.
        return null;
    }

    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {

    }
}

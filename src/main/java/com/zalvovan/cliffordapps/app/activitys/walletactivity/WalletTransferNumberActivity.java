/*
 * First step of a wallet transfer: it takes the recipient's mobile number, validates it, and asks
 * the server whether the number belongs to an eligible user. If it does, the whole response is
 * forwarded to WalletTranferInfoActivity. onCreate reads the user's own registered mobile from the
 * "user" preferences so checkNumber can refuse it. A TextWatcher enables the next button only at
 * exactly 11 characters. The click runs checkNumber, which must pass before isCafeteriaUser is
 * called.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.Activitymanager.ActivityManager;
import com.zalvovan.cliffordapps.app.models.modwallet.WalletRequsetMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletTransferNumberActivity extends CommonActivity implements View.OnClickListener{

    private  $.HttpParams httpParams;

    private EditText phoneNumber;

    private Button nextBtn;

    /**
     * An empty string when the preference is missing, which no 11-digit number can equal.
     */
    private String myselfregmobile;//用于判断是否是自己

    private Context mcontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer_account);
        //将其放入管理类
        ActivityManager.getAppManager().addActivity(this);

        SharedPreferences user = $.getSP("user");

        myselfregmobile = user.getString("regmobile", "");

        bindView();

    }

    private void bindView(){

        setTitle("转账");

        goBackEnable(true);

        mcontext = this;

        phoneNumber = (EditText) findViewById(R.id.wallet_transfer_account_phone);

        nextBtn = (Button) findViewById(R.id.wallet_transfer_account_nextbtn);

        phoneNumber.addTextChangedListener(watcher);
        nextBtn.setOnClickListener(this);

    }



    /**
     * Changes the button only when needed: length 11 enables it, any other length disables it.
     * Typing the 11th digit enables it, and deleting one disables it again.
     */
    private void check(){
        if(phoneNumber.getText().length()==11&&!nextBtn.isEnabled()){
            nextBtn.setEnabled(true);
        }else if(phoneNumber.getText().length()!=11&&nextBtn.isEnabled()){
            nextBtn.setEnabled(false);
        }
    }

    /**
     * Only reachable through the enabled button, so the text is already 11 characters long. The
     * pattern also requires a leading 1 and digits throughout: "13912345678" passes, while
     * "23912345678" and "1391234567a" fail.
     */
    private void checkNumber(){
        String number = phoneNumber.getText().toString();
        Pattern pattern = Pattern
                .compile("[1][0-9]\\d{9}");
        Matcher matcher = pattern.matcher(number);
        if(!matcher.matches()){
            $.toast("手机号码格式错误");
            return;
        }
        if(number.equals(myselfregmobile)){
            $.toast("不能是自己的号码");
            return;
        }
        isCafeteriaUser();

    }

    /**
     * 判断是否是员工
     */
    private void isCafeteriaUser(){

        UseCustomProgress.startProgressDialog(this, "请稍等...");
        UseCustomProgress.progressDialog.setCancelable(false);
        httpParams = new $.HttpParams("wallet/walletRoll/toIsEmp.spring?");
        httpParams.addBodyParameter("regmobile", phoneNumber.getText().toString());
        // Here success means head status "1" and body code "1"; the transfer request in
        // WalletTranferInfoActivity expects body code "0" instead.
        $.get(httpParams, new $.Resp<WalletRequsetMod>(WalletRequsetMod.class) {
            @Override
            public void onResult(WalletRequsetMod mod, String response) {
                super.onResult(mod, response);
                if(mod.getHead().getStatus().equals("1")) {
                    if(mod.getBody().getCode().equals("1")){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The full response is passed as "userinfo". The next screen reads the
                        // recipient's avatar, name and mobile from its body data.
                        bundle.putSerializable("userinfo",mod);
                        intent.putExtras(bundle);
                        intent.setClass(mcontext,WalletTranferInfoActivity.class);
                        startActivity(intent);
                    }else{
                        $.toast(mod.getBody().getMsg());
                    }
                }else {
                    $.toast(mod.getHead().getMsg());
                }



            }

            @Override
            public void onFinished() {
                // The progress dialog was made non-cancelable, and in this screen it is closed
                // only here.
                UseCustomProgress.stopProgressDialog();
                super.onFinished();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Besides the base handling, an error shows a generic retry toast.
                $.toast("出错了，系统或网络不畅通，请重试");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.wallet_transfer_account_nextbtn:
                checkNumber();
                break;
        }
    }




    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then finishActivity on the manager this activity
        // joined in onCreate.
        super.onBackPressed();
        ActivityManager.getAppManager().finishActivity();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };



}

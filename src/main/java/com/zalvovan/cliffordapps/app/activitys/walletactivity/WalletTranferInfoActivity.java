/*
 * Second step of a wallet transfer: it shows the recipient passed in the "userinfo" extra, takes
 * an amount and, after a password dialog, submits the transfer. onCreate binds the views and then
 * reads the recipient into mod. The dialog title, the request and the result screen all take their
 * phone and name from mod. A TextWatcher keeps the confirm button enabled only while the amount
 * field has text. A click then runs checkSum before opening the reused myPasswordDialog, whose
 * input callback calls Transfering. On a success code, Transfering opens
 * WalletTranferFinshedActivity with the phone, name and sum.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.Activitymanager.ActivityManager;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password.myPasswordDialog;
import com.zalvovan.cliffordapps.app.models.modwallet.WalletRequsetMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WalletTranferInfoActivity extends CommonActivity implements View.OnClickListener{

    private  $.HttpParams httpParams;

    private ImageView targetUsericon; //转账对象头像

    private TextView targetUserName;//转账对象名字

    private TextView targetUserPhone;//转账对象电话

    private EditText tranferSum;//转账金额

    private Button tranferSure;//确认转账按钮

    private myPasswordDialog myPasswordDialog;

    /**
     * Recipient record from the previous screen, read in initData; onClick and Transfering use it
     * without a null check.
     */
    private WalletRequsetMod mod;

    private Context mcontext;

    /**
     * Current user's id from the "user" preferences, or an empty string if absent; it is sent as
     * the userid parameter.
     */
    private String userid;

    private RequestOptions avatarImageOptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_tranfer_info);

        ActivityManager.getAppManager().addActivity(this);//放入管理列

        // Views must be bound before initData, which writes into them.
        bindView();

        initData();

    }


    private void initData(){
        SharedPreferences user = $.getSP("user");

        userid = user.getString("userId", "");

        // getExtras is used without a check, so this screen expects a bundle, which
        // WalletTransferNumberActivity always supplies.
        mod = (WalletRequsetMod) getIntent().getExtras().getSerializable("userinfo");

        // With no recipient the method stops here, and the avatar, name and phone views keep their
        // layout contents.
        if(mod == null)
            return;

        avatarImageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.default_avatar);

        LoadImageUtil.load(targetUsericon, mod.getBody().getData().getCbu_userlog(), avatarImageOptions);


        targetUserName.setText(mod.getBody().getData().getCbu_username());

        targetUserPhone.setText(mod.getBody().getData().getCbu_usermobile());

    }

    private void bindView(){

        setTitle("转账");

        goBackEnable(true);

        mcontext = this;

        targetUsericon = (ImageView) findViewById(R.id.wallet_transfer_info_icon);

        targetUserName = (TextView) findViewById(R.id.wallet_transfer_info_name);

        targetUserPhone = (TextView) findViewById(R.id.wallet_transfer_info_phone);

        tranferSum = (EditText) findViewById(R.id.wallet_transfer_info_sum);

        tranferSure = (Button) findViewById(R.id.wallet_transfer_info_surebtn);

        tranferSum.addTextChangedListener(watcher);

        tranferSure.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.wallet_transfer_info_surebtn:

                if(checkSum()){
                    // The title joins the recipient's mobile and, in parentheses, the name. The
                    // amount text is passed unchanged, and the dialog adds the currency sign.
                    dialog("向"+mod.getBody().getData().getCbu_usermobile()+"("+mod.getBody().getData().getCbu_username()+")转账",tranferSum.getText().toString());

                }
                break;
        }

    }

    /**
     * Submits the transfer with the entered password. The progress dialog is made non-cancelable,
     * so it stays up until onFinished stops it. Success needs head status "1" and body code "0".
     * Otherwise the body message is toasted, or the head message when the status is not "1".
     */
    private void Transfering(String password){

        UseCustomProgress.startProgressDialog(this, "请稍等...");
        UseCustomProgress.progressDialog.setCancelable(false);
        httpParams = new $.HttpParams("wallet/walletRoll/walletRoll.spring");
        httpParams.addBodyParameter("userid", userid);
        httpParams.addBodyParameter("regmobile", mod.getBody().getData().getCbu_usermobile());
        // The amount is sent as the field's text, the same string checkSum accepted (for example
        // "12.5"), not as a parsed number.
        httpParams.addBodyParameter("balance",tranferSum.getText().toString());
        httpParams.addBodyParameter("password", password);
        $.post(httpParams, new $.Resp<WalletRequsetMod>(WalletRequsetMod.class) {
            @Override
            public void onResult(WalletRequsetMod mod, String response) {
                super.onResult(mod, response);


                if(mod.getHead().getStatus().equals("1")) {
                    if(mod.getBody().getCode().equals("0")){
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("phone",WalletTranferInfoActivity.this.mod.getBody().getData().getCbu_usermobile());
                        bundle.putString("name",WalletTranferInfoActivity.this.mod.getBody().getData().getCbu_username());
                        bundle.putString("sum",tranferSum.getText().toString());
                        intent.putExtras(bundle);
                        intent.setClass(mcontext, WalletTranferFinshedActivity.class);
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
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Changes the button only when its state differs: text present enables it, an empty field
     * disables it. Before the first edit, the button keeps the state the layout gives it.
     */
    private void check(){
        if(tranferSum.getText().length()>0&&!tranferSure.isEnabled()){
            tranferSure.setEnabled(true);
        }else if(tranferSum.getText().length()==0&&tranferSure.isEnabled()){
            tranferSure.setEnabled(false);
        }

    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            System.out.println(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    };

    /**
     * The dialog is built once and then reused. The listener is set when it is first created; title
     * and amount on every call.
     */
    private void dialog(String title,String sum){

        // The first call wires the input listener to Transfering; later calls keep that listener
        // and only refresh the texts.
        if(myPasswordDialog==null){
            myPasswordDialog = new myPasswordDialog(WalletTranferInfoActivity.this, R.style.MyDialog);//创建Dialog并设置样式主题
            // Tapping the dialog's root layout outside the panel dismisses it.
            myPasswordDialog.setCanceledOnTouchOutside(true);
            myPasswordDialog.setInfoAndSum(title, sum);
            myPasswordDialog.setOnInputlitener(new myPasswordDialog.OnInputlitener() {
                @Override
                public void inputfinshed(String password) {
                    // Called by the dialog when password entry completes, before the dialog
                    // dismisses itself.
                    Transfering(password);
                }
            });
            myPasswordDialog.show();

        }else {
            myPasswordDialog.setInfoAndSum(title, sum);
            myPasswordDialog.show();
        }

    }


    /**
     * Accepts 0, or one to ten digits without a leading zero, optionally followed by one or two
     * decimals. For example, "12.5" and "0.01" match, while "012", "12.345" and "." do not.
     */
    private Boolean checkSum(){

        String sum = tranferSum.getText().toString();
        Pattern pattern = Pattern
                .compile("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$");

        Matcher matcher = pattern.matcher(sum);
        if(!matcher.matches()){
            $.toast("金额格式错误");
            return false;
        }
        else if(Float.parseFloat(sum) == 0){
            // This toast covers text that matches the pattern but parses to zero, such as "0" or
            // "0.00". parseFloat only runs on matched text, so it cannot throw here.
            $.toast("金额格式错误");
            return false;
        }else{
            return true;
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then finishActivity on the manager this activity
        // joined with addActivity in onCreate.
        super.onBackPressed();
        ActivityManager.getAppManager().finishActivity();
    }

}

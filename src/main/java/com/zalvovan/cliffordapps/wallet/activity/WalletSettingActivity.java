/*
 * Presents the wallet's settings menu as a list of rows, each opening one screen, and keeps no
 * state beyond the views it finds. setView must find the views before setListener registers this
 * activity as their click handler. onClick then dispatches on the clicked view's id.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;

public class WalletSettingActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private RelativeLayout relative_layout_to_modify_pay_password;
    private RelativeLayout relative_layout_to_forget_pay_password;
    private RelativeLayout relative_layout_to_secure_protocol;
    private RelativeLayout relative_layout_to_about_wallet;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_setting);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        relative_layout_to_modify_pay_password = (RelativeLayout) findViewById(R.id.relative_layout_to_modify_pay_password);
        relative_layout_to_forget_pay_password = (RelativeLayout) findViewById(R.id.relative_layout_to_forget_pay_password);
        relative_layout_to_secure_protocol = (RelativeLayout) findViewById(R.id.relative_layout_to_secure_protocol);
        relative_layout_to_about_wallet = (RelativeLayout) findViewById(R.id.relative_layout_to_about_wallet);

    }

    @Override
    public void initView() {
        text_view_header_title.setText("资料设置");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        relative_layout_to_modify_pay_password.setOnClickListener(this);
        relative_layout_to_forget_pay_password.setOnClickListener(this);
        relative_layout_to_secure_protocol.setOnClickListener(this);
        relative_layout_to_about_wallet.setOnClickListener(this);
    }

    /**
     * Nothing needs preparing, since every row starts its screen directly from onClick.
     */
    @Override
    public void init() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_btn_back:
                // Back closes only this screen.
                finish();
                break;
            case R.id.relative_layout_to_modify_pay_password:
                // Each row starts its screen on top of this one without intent flags, so pressing
                // back there returns here.
                Intent intentModifyPwd = new Intent(WalletSettingActivity.this, WalletModifyPasswordActivity.class);
                startActivity(intentModifyPwd);
                break;
            case R.id.relative_layout_to_forget_pay_password:
                // The forgetPassword extra is what separates this launch of the verify screen from
                // the one made after a password is set, which sends ROUTER_BACK and hasWallet
                // instead.
                Intent intentVerify = new Intent(WalletSettingActivity.this, WalletVerifyActivity.class);
                intentVerify.putExtra("forgetPassword", true);
                startActivity(intentVerify);
                break;
            case R.id.relative_layout_to_secure_protocol:
                Intent intentProtocol = new Intent(WalletSettingActivity.this, WalletSecureProtocolActivity.class);
                startActivity(intentProtocol);
                break;
            case R.id.relative_layout_to_about_wallet:
                Intent intentAbout = new Intent(WalletSettingActivity.this, WalletAboutWalletActivity.class);
                startActivity(intentAbout);
                break;

            default:
                break;
        }
    }
}

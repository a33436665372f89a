/*
 * Screen showing a fixed description of the wallet under a header title, with a back button that
 * closes it. The layout activity_text_desc is passed to MyBaseActivity's two-argument onCreate.
 * setView looks up the three views, initView fills in the title and the five numbered rules, and
 * setListener wires the back button. initView and setListener use the fields that setView assigns,
 * so setView has to run before them.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.wallet.service.WalletDescWalletService;

public class WalletAboutWalletActivity extends MyBaseActivity implements View.OnClickListener{

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private WalletDescWalletService service;
    private ProgressDialog dialog;
    private TextView tv_text_desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        service = WalletDescWalletService.getInstance();
        super.onCreate(savedInstanceState,R.layout.activity_text_desc);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton)findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView)findViewById(R.id.text_view_header_title);
        tv_text_desc = (TextView)findViewById(R.id.tv_text_desc);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        text_view_header_title.setText("关于一万响钱包");
        tv_text_desc.setText("1、一万响钱包是虚拟的钱包，只适用于一万响平台。\n\n" +
                "2、钱包可以通过购买等额充值卡充值。\n\n" +
                "3、钱包可以用来缴纳物业费、购买车票、网上购物等。\n\n" +
                "4、钱包不可转账，不可提现。\n\n" +
                "5、可多次充值钱包，钱包余额不能超过5000元。");
    }
    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so any other id falls through
        // without effect.
        switch (v.getId()){
            case R.id.image_btn_back:
                finish();
                break;
        }
    }
}

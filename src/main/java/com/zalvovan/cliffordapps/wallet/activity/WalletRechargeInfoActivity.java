/*
 * Shows a static recharge information page whose only content set in code is the header title. The
 * back button closes the page, and both buttons are routed through the one onClick.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;

public class WalletRechargeInfoActivity extends MyBaseActivity implements View.OnClickListener{
    //******************view组件******************
    //返回按钮
    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    //确定按钮
    private Button btn_back_to_wallet_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_wallet_recharge_info);
    }

    @Override
    public void setView() {
        image_btn_back= (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title= (TextView) findViewById(R.id.text_view_header_title);
        btn_back_to_wallet_index= (Button) findViewById(R.id.btn_back_to_wallet_index);
    }

    @Override
    public void initView() {
        text_view_header_title.setText("充值信息");
    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
        btn_back_to_wallet_index.setOnClickListener(this);
    }

    /**
     * No data is loaded; the page shows only what the layout holds.
     */
    @Override
    public void init() {
    }

    @Override
    public void onClick(View v) {
        // Back closes this page and returns to whatever launched it.
        if(v.getId()== R.id.image_btn_back){
            finish();
        }else if(v.getId()== R.id.btn_back_to_wallet_index){
        }
    }
}

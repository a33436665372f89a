/*
 * Shows the completed recharge amount and its remark, both passed in as extras by the order
 * confirmation page. The OK and back buttons, and the system back key, all go through
 * onBackPressed, which opens the wallet main screen instead of simply closing this page.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;

import java.text.DecimalFormat;

/**
 * 充值完成页面
 */
public class WalletRechargeSuccessActivity extends MyBaseActivity implements View.OnClickListener{
    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    //钱数
    private TextView text_view_price;
    //订单说明
    private TextView text_view_desc;
    //返回钱包首页
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_wallet_recharge_success);
    }

    @Override
    public void setView() {
        image_btn_back= (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title= (TextView) findViewById(R.id.text_view_header_title);
        text_view_price= (TextView) findViewById(R.id.text_view_price);
        text_view_desc= (TextView) findViewById(R.id.text_view_desc);
        btn_ok= (Button) findViewById(R.id.btn_ok);
    }

    @Override
    public void initView() {
        text_view_header_title.setText("充值信息");
        btn_ok.setText("确定");
        // The back button's listener is set here, while the OK button's is set in setListener.
        image_btn_back.setOnClickListener(this);
    }

    @Override
    public void setListener() {
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void init() {
        // getDoubleExtra falls back to 0.0, so a missing "price" extra shows the error text; a
        // real amount of exactly 0 shows it as well.
        Double price=getIntent().getDoubleExtra("price",0.0);
        if(price==0.0){
            text_view_price.setText("￥数据有误，请返回主页刷新");
        }else{
            // "#0.00" shows two decimals, e.g. 20 becomes "￥20.00".
            DecimalFormat decimalFormat=new DecimalFormat("#0.00");
            text_view_price.setText("￥"+decimalFormat.format(price));
        }
        text_view_desc.setText(getIntent().getStringExtra("wroRemark"));
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.btn_ok){
            onBackPressed();
        }else if(id==R.id.image_btn_back){//关闭，返回钱包首页
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // setComponent replaces the target given to the constructor, so the activity actually
        // started is the one named by the string. super is not called, so this page is not
        // finished by back.
        Intent intent=new Intent(this,WalletIndexActivity.class);
        intent.putExtra("ROUTER_BACK",false);
        intent.setComponent(new ComponentName(this.getPackageName(),"com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity"));
        startActivity(intent);
    }
}

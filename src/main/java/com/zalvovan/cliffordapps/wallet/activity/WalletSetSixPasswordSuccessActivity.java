/*
 * Shows the success message after a pay password is set and decides where the user goes next. Both
 * the OK button and the system back key read the WalletVerifyActivity flag from the private
 * setting preferences. When it is true they open WalletVerifyActivity, otherwise
 * WalletSettingActivity. Each target is started with CLEAR_TOP and SINGLE_TOP, so an instance
 * already in the task is brought forward and the screens above it, this one included, are removed.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;

public class WalletSetSixPasswordSuccessActivity extends MyBaseActivity implements View.OnClickListener{


    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private ImageView image_view_tips;
    private TextView text_view_tips;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_wallet_set_paypwd_success);
    }

    @Override
    public void setView() {
        image_btn_back = (ImageButton) findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) findViewById(R.id.text_view_header_title);
        image_view_tips = (ImageView) findViewById(R.id.image_view_tips);
        text_view_tips = (TextView) findViewById(R.id.text_view_tips);
        btn_ok = (Button) findViewById(R.id.btn_ok);

    }

    @Override
    public void initView() {
        // The header back button is hidden and never gets a listener, leaving OK and the system
        // back key as the only ways out.
        image_btn_back.setVisibility(View.GONE);
        text_view_header_title.setText("一万响钱包");
        image_view_tips.setImageResource(R.drawable.paysuccessicon);
        text_view_tips.setText("亲，恭喜您成功设置支付密码！");
        btn_ok.setText("确定");

    }

    @Override
    public void init() {

    }

    @Override
    public void setListener() {
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if (!isExistMainActivity()) {
                    Intent intent = new Intent(WalletSetSixPasswordSuccessActivity.this, WalletSettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(WalletSetSixPasswordSuccessActivity.this, WalletVerifyActivity.class);
                    // ROUTER_BACK false and hasWallet true are the same extras that onBackPressed
                    // sends, so both exits reach the verify screen in the same state.
                    intent.putExtra("ROUTER_BACK",false);
                    intent.putExtra("hasWallet",true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads a flag stored under the key WalletVerifyActivity; a missing key counts as false and
     * sends the user to the settings screen.
     */
    private boolean isExistMainActivity(){
        SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
        return sp.getBoolean("WalletVerifyActivity",false);
    }

    @Override
    public void onBackPressed() {
           // super.onBackPressed is not called, so back does not simply close this screen; it
           // navigates exactly as the OK button does.
           if (isExistMainActivity()){
               Intent intent = new Intent(this, WalletVerifyActivity.class);
               intent.putExtra("ROUTER_BACK", false);
               intent.putExtra("hasWallet", true);
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
               startActivity(intent);
           }else{
               Intent intent = new Intent(this, WalletSettingActivity.class);
               intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
               startActivity(intent);
           }
    }
}

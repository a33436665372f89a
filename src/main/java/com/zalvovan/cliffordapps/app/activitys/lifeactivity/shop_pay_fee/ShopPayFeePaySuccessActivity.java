/*
 * Confirms a finished shop-fee payment and shows the amount passed in as ShopPayFeePayMoney,
 * followed by "元". Whether the user presses back or the finish button, the screen reopens
 * ShopPayFeeBillActivity with the same contractNo and then finishes itself.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

public class ShopPayFeePaySuccessActivity extends CommonActivity implements View.OnClickListener {

    /**
     * This is read from the intent only so it can be handed back to ShopPayFeeBillActivity on
     * leaving.
     */
    private String contractNo;
    private Button btnShopPayFeeFinish;
    private TextView tvShopPayFeePayMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_fee_pay_success);
        goBackEnable(true);
        setTitle("支付成功");
        setActionBarStyle(this, ActionBarStyle.WHITE);
        tvShopPayFeePayMoney = (TextView) findViewById(R.id.tvShopPayFeePayMoney);
        btnShopPayFeeFinish = (Button) findViewById(R.id.btnShopPayFeeFinish);
        Intent intent = getIntent();
        if (intent != null) {
            contractNo = intent.getStringExtra("contractNo");
            // If the ShopPayFeePayMoney extra is missing, string concatenation turns the null into
            // the text "null" before "元".
            tvShopPayFeePayMoney.setText(intent.getStringExtra("ShopPayFeePayMoney") + "元");
        }

        btnShopPayFeeFinish.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back leads to the contract's bill screen instead of just returning to whatever screen
        // came before.
        super.onBackPressed();
        Intent intent = new Intent(ShopPayFeePaySuccessActivity.this, ShopPayFeeBillActivity.class);
        intent.putExtra("contractNo", contractNo);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShopPayFeeFinish:
                // This reuses onBackPressed, so the finish button and the back key take the same
                // route.
                onBackPressed();
                break;
        }
    }
}

/*
 * Result screen shown after a successful fee payment; both the top back button and the finish
 * button go through onBackPressed. Instead of just closing, that starts PayMentMainActivity with
 * CLEAR_TOP and SINGLE_TOP, so an existing instance in the task is reused and the screens above it
 * are removed.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;

public class PaymentServiceChargeSuccessAcitity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_service_charge_success_acitity);
        setCTitle(R.string.pay_result);
        canBack();
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.payment_ServiceCharge_relust_finshed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key takes this same path, so every exit returns to the payment main
        // screen.
        Intent intent = new Intent(this, PayMentMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}

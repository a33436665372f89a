/*
 * Read-only page for one recharge record. Every field arrives as a string extra named recharge*,
 * and onCreate copies them into six text views, turning coded values into labels. For the amount,
 * "￥" is stripped and "元" is appended. For the type, "0" means outpatient and anything else means
 * inpatient. Status codes 1, 3, 4 and 5 become processing, success, failure and refund; any other
 * code leaves the layout's text.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

public class RechargeDetailActivity extends TitleActivity {
    private TextView amountTv, cardTv, nameTv, statusTv, timeTv, typeTv;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_detail);
        setTitle("充值记录");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);

        Intent intent = getIntent();
        nameTv = (TextView) this.findViewById(R.id.item_recharge_detail_sick_name_textview);
        nameTv.setText(intent.getStringExtra("rechargeName"));
        cardTv = (TextView) this.findViewById(R.id.item_recharge_detail_sick_card_textview);
        cardTv.setText(intent.getStringExtra("rechargeCardNo"));
        amountTv = (TextView) this.findViewById(R.id.item_recharge_detail_balance_textview);
        // Example: "￥50.00" becomes "50.00元"; a value without "￥" only gets "元" appended.
        amountTv.setText(intent.getStringExtra("rechargeAmount").replace("￥", "") + "元");
        timeTv = (TextView) this.findViewById(R.id.item_recharge_detail_time_textview);
        timeTv.setText(intent.getStringExtra("rechargeTime"));
        typeTv = (TextView) this.findViewById(R.id.item_recharge_detail_type_textview);
        // Any type code other than "0", including unknown codes, is shown as the inpatient label.
        typeTv.setText(intent.getStringExtra("rechargeType").equals("0") ? "门诊充值"
                : "住院充值");
        statusTv = (TextView) this.findViewById(R.id.item_recharge_detail_status_textview);
        // "1".equals(...) order keeps a missing status extra from throwing; code "2" or none has
        // no branch.
        if ("1".equals(intent.getStringExtra("rechargeStatus"))) {
            statusTv.setText("处理中");
        } else if ("3".equals(intent.getStringExtra("rechargeStatus"))) {
            statusTv.setText("充值成功");
        } else if ("4".equals(intent.getStringExtra("rechargeStatus"))) {
            statusTv.setText("充值失败");
        } else if ("5".equals(intent.getStringExtra("rechargeStatus"))) {
            statusTv.setText("退款");
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }
}

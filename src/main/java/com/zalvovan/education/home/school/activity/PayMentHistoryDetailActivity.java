/*
 * Shows one payment record using only the string extras put by PayMentHistoryActivity's row click,
 * with no network request. init copies each extra into a field and then into its TextView, so the
 * extra keys here must match the keys the list page puts.
 */
package com.zalvovan.education.home.school.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;

/**
 * 缴费记录详情的页面
 */
public class PayMentHistoryDetailActivity extends BaseActivity {
    /**
     * Each field holds one extra read once in init and is used only to fill the matching TextView.
     */
    private String fee_name;
    private String remark;
    private String order_number;
    private String order_amount;
    private String payment_time;
    private String payment_method;
    private String is_receipt_str;

    protected TextView fee_name_tv;
    protected TextView remark_tv;
    protected TextView order_number_tv;
    protected TextView order_amount_tv;
    protected TextView payment_time_tv;
    protected TextView payment_method_tv;
    protected TextView payment_need_invoice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_history_datail);
        setCTitle(R.string.pay);
        canBack();
        init();
    }

    /**
     * Every value is read with getStringExtra, so an extra that is missing or not stored as a
     * string comes back null.
     */
    private void init() {
        fee_name = getIntent().getStringExtra("Fee_name");
        remark = getIntent().getStringExtra("Remark");
        order_number =getIntent().getStringExtra("Pay_code");
        order_amount = getIntent().getStringExtra("Pay_amt");
        payment_time = getIntent().getStringExtra("Pay_time");
        payment_method = getIntent().getStringExtra("Pay_type");
        // The invoice text arrives already formatted and is displayed as it is.
        is_receipt_str=getIntent().getStringExtra("is_receipt_str");

        fee_name_tv = (TextView) findViewById(R.id.payment_history_detail_fee_name);
        remark_tv = (TextView) findViewById(R.id.payment_history_detail_remark);
        order_number_tv = (TextView) findViewById(R.id.payment_order_number);
        order_amount_tv = (TextView) findViewById(R.id.payment_order_amount);
        payment_method_tv = (TextView) findViewById(R.id.payment_payment_method);
        payment_time_tv = (TextView) findViewById(R.id.payment_payment_time);
        payment_need_invoice=(TextView) findViewById(R.id.payment_need_invoice);

        // Values are assigned after all views are found, and no extra is converted or checked
        // first.
        fee_name_tv.setText(fee_name);
        remark_tv.setText(remark);
        order_number_tv.setText(order_number);
        order_amount_tv.setText(order_amount);
        payment_time_tv.setText(payment_time);
        payment_method_tv.setText(payment_method);
        payment_need_invoice.setText(is_receipt_str);

    }

}

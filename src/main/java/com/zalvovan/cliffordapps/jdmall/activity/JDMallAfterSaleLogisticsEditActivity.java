/*
 * Collects the return shipment details for an after-sale refund and posts them to the server.
 * onCreate reads the refund code and the product display strings from the intent, and init shows
 * them and wires the date field and the submit button. The send date can only be filled through a
 * time picker that is built on the first tap and reused after that. submit checks every field in
 * order, shows a progress dialog while the request runs, and on a stat of "1" sets RESULT_OK and
 * closes.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.EditInputFilter;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class JDMallAfterSaleLogisticsEditActivity extends CommonActivity {
    private String refundCode;
    private EditText et_logistic_company, et_logistic_num;
    private EditText et_code, et_amt;
    private TextView tv_send_date;
    private View bt_submit;
    private ImageView im_icon;
    private String name, num, price, apply_num, product_image;
    private TextView tv_name, tv_num, tv_price, tv_apply_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_after_sale_logistics_edit);
        goBackEnable(true);
        setTitle("填写换货物流");
        // All extras are read as strings, including the counts, so they go straight into the
        // spannable builders below without conversion.
        refundCode = getIntent().getStringExtra("refundCode");
        name = getIntent().getStringExtra("name");
        num = getIntent().getStringExtra("num");
        price = getIntent().getStringExtra("price");
        apply_num = getIntent().getStringExtra("apply_num");
        product_image = getIntent().getStringExtra("product_image");
        init();
    }

    private void init() {
        im_icon = findViewById(R.id.im_jd_mall_after_sale_logistics_edit_image);
        tv_name = findViewById(R.id.tv_jd_mall_after_sale_logistics_edit_name);
        tv_num = findViewById(R.id.tv_jd_mall_after_sale_logistics_edit_num);
        tv_price = findViewById(R.id.tv_jd_mall_after_sale_logistics_edit_price);
        tv_apply_num = findViewById(R.id.tv_jd_mall_after_sale_logistics_edit_apply_num);
        et_logistic_company = findViewById(R.id.et_jd_mall_after_logistics_logistics_company);
        et_logistic_num = findViewById(R.id.et_jd_mall_after_logistics_logistics_number);
        et_code = findViewById(R.id.et_jd_mall_after_logistics_code);
        et_amt = findViewById(R.id.et_jd_mall_after_logistics_amt);
        tv_send_date = findViewById(R.id.tv_jd_mall_after_logistics_date);
        bt_submit = findViewById(R.id.bt_jd_mall_after_logistics_submit);
        // The amount field alone gets EditInputFilter; the other inputs accept any text.
        EditInputFilter editMoneyFilter = new EditInputFilter();
        InputFilter[] filters = {editMoneyFilter};
        et_amt.setFilters(filters);
        LoadImageUtil.load(im_icon, product_image);
        //金额
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.balck));
        // The "¥" is inserted before the span is applied and the label afterwards, so only "¥"
        // plus the price is coloured and "单价：" is not.
        SpannableStringBuilder builder = new SpannableStringBuilder(price);
        builder.insert(0, "¥");
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "单价：");
        tv_price.setText(builder);
        //数量
        SpannableStringBuilder builder_num = new SpannableStringBuilder(num);
        builder_num.setSpan(span, 0, builder_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_num.insert(0, "数量：");
        tv_num.setText(builder_num);
        //申请数量
        SpannableStringBuilder builder_apply_num = new SpannableStringBuilder(apply_num);
        builder_apply_num.setSpan(span, 0, builder_apply_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_apply_num.insert(0, "申请数量：");
        tv_apply_num.setText(builder_apply_num);
        tv_name.setText(name);
        tv_send_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initExpectionTime();
            }
        });
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Each check trims the text only to test for emptiness. On the first empty field it toasts
        // that field's own hint and stops, in the order company, number, code, amount, date. The
        // request below sends the untrimmed text.
        if (TextUtils.isEmpty(et_logistic_company.getText().toString().trim())) {
            $.toast(et_logistic_company.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_logistic_num.getText().toString().trim())) {
            $.toast(et_logistic_num.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_code.getText().toString().trim())) {
            $.toast(et_code.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(et_amt.getText().toString().trim())) {
            $.toast(et_amt.getHint().toString());
            return;
        }
        // The date text is only set by the picker callback, so this check fails until the user has
        // picked a time.
        if (TextUtils.isEmpty(tv_send_date.getText().toString().trim())) {
            $.toast(tv_send_date.getHint().toString());
            return;
        }
        // The dialog opened here is closed in onFinished, not in onResult.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=saveDelInfo");
        params.addBodyParameter("refundCode", refundCode);
        params.addBodyParameter("delCompany", et_logistic_company.getText().toString());
        params.addBodyParameter("delNo", et_logistic_num.getText().toString());
        params.addBodyParameter("delCode", et_code.getText().toString());
        params.addBodyParameter("delAmt", et_amt.getText().toString());
        params.addBodyParameter("delTime", tv_send_date.getText().toString());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject o) {
                // A missing stat defaults to "0", which counts as failure, and a missing errMsg
                // falls back to "操作失败".
                String stat = o.optString("stat", "0");
                String errMsg = o.optString("errMsg", "操作失败");
                if (stat.equals("1")) {
                    // RESULT_OK tells the screen that started this one for a result that the
                    // details were saved.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    $.toast(errMsg);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * The picker is created lazily on the first tap and kept for reuse.
     */
    private TimePickerView pvTime;

    private void initExpectionTime() {
        if (pvTime != null) {
            pvTime.show();
            return;
        }
        // If the current year is Y, the picker's range runs from 1 January of Y-1 to 31 December
        // of Y+1. The end is found by setting 1 January of Y+2 and then stepping back one day.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        startDate.add(Calendar.YEAR, -1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR) + 2, 0, 1);
        endDate.add(Calendar.DAY_OF_MONTH, -1);
        pvTime = new TimePickerBuilder(ac_context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // This format fixes the exact string that submit later sends as delTime.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String dateString = simpleDateFormat.format(date);
                tv_send_date.setText(dateString);
            }
        }).setRangDate(startDate, endDate).build();
        // Each newly built picker opens at the current moment.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }
}

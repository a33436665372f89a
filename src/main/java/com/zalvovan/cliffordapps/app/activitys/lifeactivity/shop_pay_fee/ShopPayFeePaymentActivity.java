/*
 * Takes a partial payment amount for a shop contract, lets the user pick one of three payment
 * channels, and hands the payment to PayUtil. onCreate reads contractNo and the serialized fee
 * Content from the intent, fills in the fee labels and fetches the tip text for each channel.
 * goPay checks the typed amount and posts getShopContractFee to get a pay code and updated totals.
 * It then builds a PayUtil and starts it, and a successful payment opens
 * ShopPayFeePaySuccessActivity. payType holds the channel chosen between clicks and goPay. Once
 * payUtil exists, onResume and onActivityResult are passed on to it.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ShopContractFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.util.pay.PayUtil;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPayFeePaymentActivity extends CommonActivity implements View.OnClickListener {

    private String contractNo;
    /**
     * content is the fee summary from the intent and sets the upper limit in goPay. payContent
     * holds the server's reply from goPay and only updates the labels and supplies the pay code.
     */
    private ShopContractFeeMod.Content content, payContent;
    private Button btnShopPayFeePaymentPay;
    private CheckBox cbShopPayFeePaymentAlipay, cbShopPayFeePaymentUnion, cbShopPayFeePaymentWeixin;
    private LinearLayout llShopPayFeePaymentAlipay, llShopPayFeePaymentUnion, llShopPayFeePaymentWeixin;
    private EditText etShopPayFeePayMoney;
    private TextView tvPayStoreFee, tvPayFeeTotalSum, tvPayFeeOnlinePaid, tvPayFeeUnPaidFee;
    /**
     * This stays null until a pay code comes back; the lifecycle forwarding below checks for that.
     */
    private PayUtil payUtil;

    /**
     * It starts as "wxpay" until checkPayment changes it, so pressing pay without picking a
     * channel uses this key.
     */
    private String payType = "wxpay";

    private TextView mTvAliPayPayDiscountRemark;
    private TextView mTvUnionPayDiscountRemark;
    private TextView mTvWeiXinPayDiscountRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_fee_payment);
        setTitle("支付");
        setActionBarStyle(this, ActionBarStyle.WHITE);
        goBackEnable(true);
        tvPayStoreFee = (TextView) findViewById(R.id.tvPayStoreFee);
        tvPayFeeTotalSum = (TextView) findViewById(R.id.tvPayFeeTotalSum);
        tvPayFeeOnlinePaid = (TextView) findViewById(R.id.tvPayFeeOnlinePaid);
        tvPayFeeUnPaidFee = (TextView) findViewById(R.id.tvPayFeeUnPaidFee);
        etShopPayFeePayMoney = (EditText) findViewById(R.id.etShopPayFeePayMoney);
        cbShopPayFeePaymentAlipay = (CheckBox) findViewById(R.id.cbShopPayFeePaymentAlipay);
        cbShopPayFeePaymentUnion = (CheckBox) findViewById(R.id.cbShopPayFeePaymentUnion);
        cbShopPayFeePaymentWeixin = (CheckBox) findViewById(R.id.cbShopPayFeePaymentWeixin);
        llShopPayFeePaymentAlipay = (LinearLayout) findViewById(R.id.llShopPayFeePaymentAlipay);
        llShopPayFeePaymentUnion = (LinearLayout) findViewById(R.id.llShopPayFeePaymentUnion);
        llShopPayFeePaymentWeixin = (LinearLayout) findViewById(R.id.llShopPayFeePaymentWeixin);
        btnShopPayFeePaymentPay = (Button) findViewById(R.id.btnShopPayFeePaymentPay);
        mTvAliPayPayDiscountRemark = (TextView) findViewById(R.id.mTvAliPayPayDiscountRemark);
        mTvWeiXinPayDiscountRemark = (TextView) findViewById(R.id.mTvWeiXinPayDiscountRemark);
        mTvUnionPayDiscountRemark = (TextView) findViewById(R.id.mTvUnionPayDiscountRemark);

        contractNo = getIntent().getStringExtra("contractNo");
        // content must be present, because the lines below call methods on it without a null
        // check.
        content = (ShopContractFeeMod.Content) getIntent().getSerializableExtra("content");

        tvPayStoreFee.setText(content.getStore_fee() + "元");
        tvPayFeeTotalSum.setText(content.getSum() + "元");
        tvPayFeeOnlinePaid.setText(content.getPayedFee() + "元");
        tvPayFeeUnPaidFee.setText(content.getFee() + "元");
        // The hint shows the same unpaid fee that goPay uses as its upper limit.
        etShopPayFeePayMoney.setHint("请输入支付金额（最多" + content.getFee() + "）");

        cbShopPayFeePaymentAlipay.setOnClickListener(this);
        cbShopPayFeePaymentUnion.setOnClickListener(this);
        cbShopPayFeePaymentWeixin.setOnClickListener(this);
        llShopPayFeePaymentAlipay.setOnClickListener(this);
        llShopPayFeePaymentUnion.setOnClickListener(this);
        llShopPayFeePaymentWeixin.setOnClickListener(this);
        btnShopPayFeePaymentPay.setOnClickListener(this);

        etShopPayFeePayMoney.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, Done or an Enter key-down each hide the keyboard. Returning false leaves
                // the event unconsumed, so the EditText's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && KeyEvent.KEYCODE_ENTER == event
                        .getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) ac_context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(etShopPayFeePayMoney.getWindowToken(), 0);
                    }

                }

                return false;
            }
        });
        // The tips are fetched once per onCreate and not again on resume.
        getPayDiscountRemark();
    }

    /**
     * The input is checked in this order: empty, pattern mismatch, zero, then above the unpaid
     * fee. The pay-code request is sent only after all of these pass.
     */
    private void goPay() {
        final String payFee = etShopPayFeePayMoney.getText().toString();
        if (TextUtils.isEmpty(payFee)) {
            $.toast("请输入支付金额！");
            return;
        }

        // The pattern allows up to ten integer digits with no leading zero, or a lone 0, plus at
        // most two decimals. For example "12.5" and "0.05" pass, but "012", "1.234", ".5" and "-3"
        // fail.
        Pattern pattern = Pattern.compile("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$");
        if (!pattern.matcher(payFee).matches()) {
            $.toast("支付金额输入有误!");
            return;
        }
        // The pattern still lets "0" and "0.00" through, so a zero amount is rejected here.
        if (Float.parseFloat(payFee) == 0) {
            $.toast("支付金额输入有误!");
            return;
        }
        if (Float.parseFloat(payFee) <= 0) {
            $.toast("支付金额输入有误!");
            return;
        }
        // The amounts are compared as floats against the intent's fee, so content.getFee() must be
        // a numeric string. With a fee of "150.00", "150" is accepted and "150.01" is rejected.
        if (Float.parseFloat(payFee) > Float.parseFloat(content.getFee())) {
            $.toast("支付金额不能大于" + content.getFee() + "元");
            return;
        }

        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getShopContractFee");
        params.addBodyParameter("method", "getShopContractFee");
        params.addBodyParameter("contractNo", contractNo);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("payFee", payFee);
        params.addBodyParameter("withStore", "1");

        // The dialog is closed in onFinished, not in onResult, so the early return on a null model
        // can't leave it showing.
        UseCustomProgress.startProgressDialog(this, "获取支付单号...");
        $.post(params, new $.Resp<ShopContractFeeMod>(ShopContractFeeMod.class) {
            @Override
            public void onResult(ShopContractFeeMod mod, String result) {
                super.onResult(mod, result);
                if (mod == null) {
                    return;
                }
                if ("1".equals(mod.getStat())) {
                    // The Gson round trip turns mod.getContent() into a typed Content. The field
                    // content is left unchanged, so a later goPay still checks against the fee
                    // from the intent.
                    payContent = $.gson().fromJson($.gson().toJson(mod.getContent()), ShopContractFeeMod.Content.class);
                    tvPayFeeTotalSum.setText(payContent.getSum() + "元");
                    tvPayFeeOnlinePaid.setText(payContent.getPayedFee() + "元");
                    tvPayFeeUnPaidFee.setText(payContent.getFee() + "元");

                    float f = Float.parseFloat(payContent.getFee());
                    Float mFloat = Float.valueOf(f);
                    // No payment starts without a pay code. PayUtil is given the typed payFee
                    // rather than an amount from the server.
                    if (!TextUtils.isEmpty(payContent.getPayCode())) {
                        // payType is read at this moment, so changing the channel after this point
                        // doesn't affect the payment already started.
                        payUtil = new PayUtil(
                                ShopPayFeePaymentActivity.this,
                                payFee, payContent.getPayCode(),
                                payType, "shopFee", new PayUtil.PayResultListener() {
                            @Override
                            public void onPaySuccess() {
                                super.onPaySuccess();
                                Intent intent = new Intent(ShopPayFeePaymentActivity.this, ShopPayFeePaySuccessActivity.class);
                                intent.putExtra("contractNo", contractNo);
                                intent.putExtra("ShopPayFeePayMoney", payFee);
                                startActivity(intent);
                                // Finishing here means back on the success screen can't return to
                                // this form; that screen sends the user on to the bill screen.
                                ShopPayFeePaymentActivity.this.finish();
                            }

                            @Override
                            public void onPayFail(String result) {
                                super.onPayFail(result);
                                $.toast("支付失败");
                            }

                            @Override
                            public void onRefresh(String result) {
                                super.onRefresh(result);
                            }
                        });
                        payUtil.toPay();
                    } else {
                        $.toast("获取支付单号失败！");
                    }

                } else {
                    // For any stat other than "1", the raw response is parsed again and a
                    // non-empty content string is shown as the message. The local content hides
                    // the field only inside this block.
                    try {
                        JSONObject jo = new JSONObject(result);
                        if (jo.has("content")) {
                            String content = jo.getString("content");
                            if (!TextUtils.isEmpty(content)) {
                                $.toast(content);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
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
     * All three boxes are cleared first, so at most one stays ticked. A null or unknown type
     * leaves all three unticked and keeps payType as it was.
     */
    private void checkPayment(String type) {
        cbShopPayFeePaymentAlipay.setChecked(false);
        cbShopPayFeePaymentUnion.setChecked(false);
        cbShopPayFeePaymentWeixin.setChecked(false);
        if ("alipay".equals(type)) {
            cbShopPayFeePaymentAlipay.setChecked(true);
            payType = "alipay";
        } else if ("unionpay".equals(type)) {
            cbShopPayFeePaymentUnion.setChecked(true);
            payType = "unionpay";
        } else if ("wxpay".equals(type)) {
            cbShopPayFeePaymentWeixin.setChecked(true);
            payType = "wxpay";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // payUtil exists only after a pay code has come back, so resumes before that do nothing
        // here.
        if (payUtil != null) {
            payUtil.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (payUtil != null) {
            payUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbShopPayFeePaymentAlipay:
            case R.id.cbShopPayFeePaymentUnion:
            case R.id.cbShopPayFeePaymentWeixin:
                // Each box and each row must carry its channel key as a String tag, because the
                // tag is cast and passed straight to checkPayment.
                checkPayment((String) v.getTag());
                break;
            case R.id.llShopPayFeePaymentAlipay:
            case R.id.llShopPayFeePaymentUnion:
            case R.id.llShopPayFeePaymentWeixin:
                checkPayment((String) v.getTag());
                break;
            case R.id.btnShopPayFeePaymentPay:
                goPay();
                break;
        }
    }

    // 获取支付提示
    public void getPayDiscountRemark() {
        // Requests the list of channels. It counts as success only when stat and code are both
        // "0", unlike the "1" that goPay checks for.
        $.PGHttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetPayTypeList");
        httpParams.addBodyParameter("orderType", "parking");
        $.post(httpParams, new $.Resp<TicketPayMod>(TicketPayMod.class) {
            @Override
            public void onResult(TicketPayMod mod, String result) {
                super.onResult(mod, result);
                if (mod == null) {
                    return;
                }
                if (mod.getStat().equals("0") & mod.getCode().equals("0")) {
                    ArrayList<TicketPayMod.ContentBean> contentMod = mod.getContent();
                    for (int i = 0; i < contentMod.size(); i++) {
                        TicketPayMod.ContentBean bean = contentMod.get(i);
                        // Each entry whose payKey matches one of the three channels and has a
                        // non-empty tip fills and shows that channel's tip view. Other keys are
                        // skipped, and no view is hidden here.
                        if (bean.getPayKey().equals("alipay") && !TextUtils.isEmpty(bean.getPayTip())
                                && mTvAliPayPayDiscountRemark != null) {
                            mTvAliPayPayDiscountRemark.setText(bean.getPayTip());
                            mTvAliPayPayDiscountRemark.setVisibility(View.VISIBLE);
                        } else if (bean.getPayKey().equals("wxpay") && !TextUtils.isEmpty(bean.getPayTip())
                                && mTvWeiXinPayDiscountRemark != null) {
                            mTvWeiXinPayDiscountRemark.setText(bean.getPayTip());
                            mTvWeiXinPayDiscountRemark.setVisibility(View.VISIBLE);
                        } else if (bean.getPayKey().equals("unionpay") && !TextUtils.isEmpty(bean.getPayTip())
                                && mTvUnionPayDiscountRemark != null) {
                            mTvUnionPayDiscountRemark.setText(bean.getPayTip());
                            mTvUnionPayDiscountRemark.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}

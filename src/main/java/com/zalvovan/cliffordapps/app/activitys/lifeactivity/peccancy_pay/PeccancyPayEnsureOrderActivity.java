/*
 * Shows a confirmation screen for paying traffic violations, filled from a DataBean stored in
 * DataTransmitUtil under "confirmViolation" and the "ids" intent extra. onCreate binds the views
 * in init() and then fills them in initView(). The pay button posts the ids to the
 * saveViolationOrder endpoint. On code "1" it passes the returned orderCode and orderFee to a
 * MallPayTool limited to three pay types. A successful payment returns to PeccancyPayMainActivity,
 * and onActivityResult forwards results to the tool so the payment channel's answer reaches it.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.confirmViolation;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.DataTransmitUtil;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;

import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class PeccancyPayEnsureOrderActivity extends CommonActivity implements View.OnClickListener {
    private LinearLayout peccancyList_layout;
    private TextView violations, carNo, degree, driver_code, count, fee, all_amt,all_otherDiscount,latefine,otherDiscount;
    private Button topay;
    /**
     * Starts empty and is replaced in initView by the "ids" extra, which is null if the extra is
     * absent; it is posted unchanged as the ids body parameter.
     */
    private String ids = "";
    private View latefine_layout,otherDiscount_layout;
    private confirmViolation.DataBean data;
    /**
     * Null until a save request succeeds; each successful tap on the pay button creates a new
     * instance, so only the latest receives forwarded activity results.
     */
    private MallPayTool mallPayTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_ensure_order);
        goBackEnable(true);
        setTitle("确认订单");
        // init must run first, because initView writes into the views that init looks up.
        init();
        initView();
    }

    private void init() {
        peccancyList_layout = (LinearLayout) findViewById(R.id.peccancy_pay_ensure_order_peccancyList_layout);
        violations = (TextView) findViewById(R.id.peccancy_pay_ensure_order_violations);
        carNo = (TextView) findViewById(R.id.peccancy_pay_ensure_order_carNo);
        degree = (TextView) findViewById(R.id.peccancy_pay_ensure_order_degree);
        driver_code = (TextView) findViewById(R.id.peccancy_pay_ensure_order_driver_code);
        count = (TextView) findViewById(R.id.peccancy_pay_ensure_order_count);
        fee = (TextView) findViewById(R.id.peccancy_pay_ensure_order_fee);
        all_amt = (TextView) findViewById(R.id.peccancy_pay_ensure_order_all_amt);
        all_otherDiscount = (TextView) findViewById(R.id.peccancy_pay_ensure_order_all_amt_otherDiscount);
        topay = (Button) findViewById(R.id.peccancy_pay_ensure_order_topay);
        latefine = (TextView) findViewById(R.id.peccancy_pay_ensure_order_latefine);
        latefine_layout = findViewById(R.id.peccancy_pay_ensure_order_latefine_layout);
        otherDiscount = (TextView) findViewById(R.id.peccancy_pay_ensure_order_OtherDiscount);
        otherDiscount_layout = findViewById(R.id.peccancy_pay_ensure_order_OtherDiscount_layout);

        peccancyList_layout.setOnClickListener(this);
        topay.setOnClickListener(this);
    }

    private void initView() {
        ids = getIntent().getStringExtra("ids");
        // Precondition: an earlier screen must store a DataBean under this key before starting
        // this activity, since data is dereferenced at once below.
        data = (confirmViolation.DataBean) DataTransmitUtil.getInstance().getData("confirmViolation");

        // The car number comes from the first violation only, so the list must hold at least one
        // entry or get(0) throws.
        carNo.setText(data.getViolationList().get(0).getCar_no());
        degree.setText(data.getDegree());
        driver_code.setText(data.getDriver_code());
        fee.setText(data.getAllOtherOrigin());
        count.setText(data.getCount());
        all_amt.setText(data.getOrderFee());
        latefine.setText(data.getLatefine());

        // The late-fine row is shown only for a non-empty value that parses above zero: "12.5"
        // shows it, while "0" or "0.00" leaves it as laid out. Non-numeric text makes parseFloat
        // throw NumberFormatException.
        if(!TextUtils.isEmpty(data.getLatefine())&&Float.parseFloat(data.getLatefine())>0){
            latefine_layout.setVisibility(View.VISIBLE);
        }

        // A discount of "5", for example, shows "-5" in its row and "已优惠5元" in the summary, and
        // both views are made visible.
        if(!TextUtils.isEmpty(data.getOtherDiscount())&&Float.parseFloat(data.getOtherDiscount())>0){
            otherDiscount.setText("-"+data.getOtherDiscount());
            all_otherDiscount.setText("已优惠"+data.getOtherDiscount()+"元");
            all_otherDiscount.setVisibility(View.VISIBLE);
            otherDiscount_layout.setVisibility(View.VISIBLE);
        }
        // The displayed total is the size of the violation list, not the count field shown above.
        violations.setText("共办理" + data.getViolationList().size() + "条");
    }

    private void saveViolationOrder() {
        // The dialog opened here is closed only in onFinished, which runs after success, error or
        // cancellation.
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=saveViolationOrder");
        params.addBodyParameter("ids", ids);
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                try {
                    // optString returns "" for a missing key, so the equals check below cannot hit
                    // null.
                    String result_code = jsonObject.optString("code");
                    String result_msg = jsonObject.optString("msg");
                    if (result_code.equals("1")) {
                        mallPayTool = new MallPayTool(PeccancyPayEnsureOrderActivity.this);
                        mallPayTool.setOrderType("violation");
                        HashSet<String> stringSet = new HashSet<>();
                        stringSet.add("alipay");
                        stringSet.add("wxpay");
                        stringSet.add("unionpay");
                        mallPayTool.setKeepPayTypeSet(stringSet);
                        // getJSONObject throws JSONException if "data" is missing; the catch only
                        // prints it, and no pay dialog or message appears.
                        mallPayTool.getBuyType(jsonObject.getJSONObject("data").optString("orderCode"), jsonObject.getJSONObject("data").optString("orderFee"));
                        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener(){
                            @Override
                            public void OnPaySuccess() {
                                super.OnPaySuccess();
                                // With CLEAR_TOP and SINGLE_TOP, an existing
                                // PeccancyPayMainActivity in the task is reused and every activity
                                // above it, this one included, is finished.
                                Intent intent = new Intent(ac_context, PeccancyPayMainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            }
                        });

                    } else {
                        $.toast(result_msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.peccancy_pay_ensure_order_peccancyList_layout:
                startActivity(new Intent(this, PeccangcyPayAgencyListActivity.class));
                break;
            case R.id.peccancy_pay_ensure_order_topay:
                saveViolationOrder();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive before any order is saved as well, so the null check keeps them from
        // reaching a tool that does not exist yet.
        if (mallPayTool !=null){
            mallPayTool.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Shows a fee, lets the user pick a payment method and whether an invoice is wanted, then creates
 * an order on the server and passes the returned pay code to PayUtil. onCreate reads the fee
 * details from the launching Intent and the user profile from shared preferences. It then builds
 * the pay-way list and asks the server for per-method tips, which are merged into that same list.
 * The pay button posts the order, and only a status of "1" leads on to toPay. toPay starts PayUtil
 * with the selected item's dict key and sends success to the success screen and each failure kind
 * to a one-button warning dialog.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.util.pay.PayMod;
import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.school.adapter.PaymentAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.CustomWarningDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentServiceChargeActivity extends BaseActivity {

    /**
     * Read from the stored user preferences in init, defaulting to "" when absent, and sent with
     * every order request.
     */
    private String gradeType;
    private String certNo;
    /**
     * The fee fields and parentPhone come from Intent extras, so they are null when the caller did
     * not put them.
     */
    private String fee;
    private String fee_name;
    private String remark;
    private String parentPhone;
    /**
     * Mirrors the invoice radio group and stays false until "yes" is checked; getPayCode sends it
     * as "1" or "0".
     */
    private boolean isNeed_invoice = false;
    private ListView payType_listview;
    private Button toPay;
    private PaymentAdapter paymentAdapter;
    /**
     * The currently chosen pay way; iniView sets it to position 0 so a choice exists before any
     * row is tapped, and toPay reads its dict key.
     */
    private PayUtil.myPayWayItem myPayWayItem;
    private TextView fee_name_tv;
    private TextView remark_tv;
    private TextView fee_tv;
    private RadioGroup invoice_radioGroup;
    /**
     * The same item objects are held by the adapter, so tips written onto them in
     * getPayDiscountRemark appear after notifyDataSetChanged.
     */
    private ArrayList<PayUtil.myPayWayItem> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_service_charge);
        setCTitle(R.string.pay);
        canBack();
        setRightTitle(R.string.payment_record);
        findViewById(R.id.tv_top_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentServiceChargeActivity.this, PayMentHistoryActivity.class);
                startActivity(intent);
            }
        });
        // init must run before iniView, because iniView writes the fee fields into the text views;
        // getPayDiscountRemark comes last because its callback needs arrayList and paymentAdapter
        // filled.
        init();
        iniView();
        getPayDiscountRemark();
    }

    private void init() {
        SharePreferenceUtil sharedPreferenUser = Utils.getSharePreferenUser(PaymentServiceChargeActivity.this);
        gradeType = sharedPreferenUser.getString("gradeType", "");
        certNo = sharedPreferenUser.getString("certNo", "");
        fee = getIntent().getStringExtra("FEE");
        fee_name = getIntent().getStringExtra("FEE_NAME");
        remark = getIntent().getStringExtra("REMARK");
        parentPhone = getIntent().getStringExtra("PARENTPHONE");
    }

    private void iniView() {
        payType_listview = (ListView) findViewById(R.id.payment_service_charge_type);
        toPay = (Button) findViewById(R.id.payment_service_charge_topay);
        fee_name_tv = (TextView) findViewById(R.id.payment_service_charge_fee_name);
        remark_tv = (TextView) findViewById(R.id.payment_service_charge_fee_remark);
        fee_tv = (TextView) findViewById(R.id.payment_service_charge_fee);
        fee_name_tv.setText(fee_name);
        remark_tv.setText(remark);
        // The amount is shown as the raw fee string followed by the currency string, e.g. "100"
        // becomes "100" plus the yuan text.
        fee_tv.setText(fee+getString(R.string.yuan));

        invoice_radioGroup = (RadioGroup) findViewById(R.id.payment_invoice_radioGroup);
        invoice_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.payment_invoice_yes) {
                    isNeed_invoice = true;
                } else {
                    isNeed_invoice = false;
                }
            }
        });
        // Each item carries a display name, a key, a dict key, an icon and an empty tip; the dict
        // key is what server tips are matched against and what PayUtil receives.
        PayUtil.myPayWayItem unionpay = new PayUtil.myPayWayItem(getString(R.string.unionpay), "unionpay", "3", R.drawable.icon_unionpay, "");
        PayUtil.myPayWayItem alipay = new PayUtil.myPayWayItem(getString(R.string.alipay), "alipay", "2", R.drawable.icon_alipay, "");
        PayUtil.myPayWayItem wxpay = new PayUtil.myPayWayItem(getString(R.string.wxpay), "wxpay", "5", R.drawable.icon_weixin, "");
        // Insertion order is the display order, and the first item added becomes the default
        // selection below.
        arrayList.add(wxpay);
        arrayList.add(alipay);
        arrayList.add(unionpay);
        paymentAdapter = new PaymentAdapter(this, arrayList);
        // Paying without tapping a row uses whatever the adapter returns for position 0.
        myPayWayItem = paymentAdapter.selectItem(0);
        payType_listview.setAdapter(paymentAdapter);
        payType_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myPayWayItem = paymentAdapter.selectItem(position);

            }
        });
        toPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is created on the server first; the payment itself starts only once a
                // pay code comes back.
                getPayCode();
            }
        });

    }

    /**
     * Posts the order fields; userCode is read from preferences at send time rather than in init.
     */
    private void getPayCode() {
        showCustomProgressDialog(this, getString(R.string.loading));
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("gradeType", gradeType);
        requestParams.addBodyParameter("certNo", certNo);
        requestParams.addBodyParameter("isReceipt", isNeed_invoice ? "1" : "0");
        requestParams.addBodyParameter("userCode", Utils.getSharePreferenUser(PaymentServiceChargeActivity.this).getString("userCode", ""));
        requestParams.addBodyParameter("parentPhone", parentPhone);
        // The reply must hold a "body" object whose "status" is "1" with a "payCode"; any other
        // status shows its "msg", or an empty toast if none.
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
                "https://www.education-portal.example/" + "/outer/homePageInterFace.spring?method=saveSchoolFeeTypeOrder", requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            jsonObject = jsonObject.getJSONObject("body");
                            if (jsonObject.getString("status").equals("1")) {
                                String payCode = jsonObject.getString("payCode");
                                toPay(payCode);
                            } else {
                                Toast.makeText(PaymentServiceChargeActivity.this, jsonObject.optString("msg", ""), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits after the try/catch, so the progress dialog also closes when the
                        // reply cannot be parsed.
                        dismissCustomProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure closes the dialog without any message to the user.
                        dismissCustomProgressDialog();
                    }
                });


    }

    private void toPay(String payCode) {
        // The order type "SchoolFeeType" is the same one sent in getPayDiscountRemark; each
        // callback calls the PayResultListener default before its own handling.
        new PayUtil(this, fee, payCode, myPayWayItem.getDictkey(), "SchoolFeeType", new PayUtil.PayResultListener() {
            @Override
            public void onPaySuccess() {
                super.onPaySuccess();
                // Success opens the result screen, whose back handling returns to
                // PayMentMainActivity.
                Intent intent = new Intent(PaymentServiceChargeActivity.this, PaymentServiceChargeSuccessAcitity.class);
                startActivity(intent);
            }

            @Override
            public void onPayFail(String info) {
                super.onPayFail(info);
                dismissCustomProgressDialog();
                // A failed payment shows pay_fail2 in a dialog with only a confirm button; ensure
                // just runs the dialog's default handling.
                final CustomWarningDialog dialog = new CustomWarningDialog(PaymentServiceChargeActivity.this);
                dialog.setHideCancel();
                dialog.setContent(getString(R.string.pay_fail2));
                dialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                    }
                });
                dialog.show();
            }

            @Override
            public void onBreak() {
                super.onBreak();
                // An interrupted payment shows pay_fail1 in the same one-button dialog.
                final CustomWarningDialog dialog = new CustomWarningDialog(PaymentServiceChargeActivity.this);
                dialog.setHideCancel();
                dialog.setContent(getString(R.string.pay_fail1));
                dialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                    }
                });
                dialog.show();

            }

            @Override
            public void onPayUnknow() {
                super.onPayUnknow();
                // An unknown outcome shows pay_fail3 in the same one-button dialog.
                final CustomWarningDialog dialog = new CustomWarningDialog(PaymentServiceChargeActivity.this);
                dialog.setHideCancel();
                dialog.setContent(getString(R.string.pay_fail3));
                dialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                    }
                });
                dialog.show();
            }
        }).toPay();
    }

    /**
     * Fetches the pay-type list for "SchoolFeeType" and copies each entry's tip onto the local
     * item whose dict key equals its payKey.
     */
    public void getPayDiscountRemark() {
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("/cfapp/app.spring?method=appGetPayTypeList");
        params.addBodyParameter("orderType", "SchoolFeeType");
        CHttpUtils.post(params, new CHttpUtils.Resp<PayMod>(PayMod.class) {
            @Override
            public void onResult(PayMod payMod, String msg) {
                super.onResult(payMod, msg);
                // Both stat and code must be "0"; otherwise the tips stay empty and the list is
                // left as is.
                if (payMod.getStat().equals("0") & payMod.getCode().equals("0")) {
                    ArrayList<PayMod.ContentBean> content = payMod.getContent();
                    for (int i = 0; i < content.size(); i++) {
                        PayMod.ContentBean contentBean = content.get(i);
                        // Example: an entry with payKey "2" sets the tip of the item built with
                        // dict key "2"; local items with no matching entry keep their empty tip.
                        for (int j = 0; j < arrayList.size(); j++) {
                            PayUtil.myPayWayItem myPayWayItem = arrayList.get(j);
                            if (contentBean.getPayKey().equals(myPayWayItem.getDictkey())) {
                                myPayWayItem.setPayTip(contentBean.getPayTip());
                            }
                        }
                    }
                    paymentAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}

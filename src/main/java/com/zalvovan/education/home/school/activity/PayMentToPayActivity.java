/*
 * Lets the user pay part or all of an outstanding school fee, then refreshes the amounts after the
 * result screen returns. onCreate runs init, which binds views and sets context, then
 * loadLocalData, which reads the grade and fee bean from the intent and gradeType and certNo
 * through that context. initView fills the fee labels and the three pay methods, and
 * getPayDiscountRemark adds per-method tips from the server. Pressing pay validates the amount
 * with checkPrice, and getPayCode("1") posts it and passes the returned pay code to toPay, which
 * hands it to PayUtil with the selected method's key. When the result activity returns, reloadData
 * calls getPayCode("0") and sets state_str to "1", which onBackPressed returns to the caller as
 * the "state" extra.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.util.pay.PayMod;
import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolFeeBean;
import com.zalvovan.education.home.school.bean.SchoolGradeBean;
import com.zalvovan.education.school.adapter.PaymentAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.CustomWarningDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayMentToPayActivity extends BaseActivity {

    private TextView totalFee;
    private TextView fee;
    private TextView payedFee;
    private EditText payFee;
    private ListView payType;

    private Button topay;
    /**
     * Supplies termId and isFirstTermItemcfid to every getPayCode request, so it must be present
     * in the intent before pay is pressed.
     */
    private SchoolGradeBean.Grade grade;
    /**
     * Assigned inside init, so loadLocalData, which reads preferences through it, has to run after
     * init.
     */
    private Context context;
    /**
     * Starts as the intent's copy and is replaced by each parsed getPayCode response, including
     * failed ones.
     */
    private SchoolFeeBean schoolFeeBean;
    private Gson gson = new Gson();
    private String gradeType;
    private String certNo;
    /**
     * The currently chosen pay method: the item at position 0 at first, then whatever row the user
     * last tapped.
     */
    private PayUtil.myPayWayItem myPayWayItem;
    private PayUtil payUtil;
    /**
     * Filled in the order wxpay, alipay, unionpay; getPayDiscountRemark writes its tips into these
     * same item objects.
     */
    private ArrayList<PayUtil.myPayWayItem> arrayList = new ArrayList<>();
    private PaymentAdapter paymentAdapter;
    /**
     * Shared failure dialog for getPayCode network errors; its ensure leaves the screen through
     * onBackPressed.
     */
    private CustomWarningDialog customWarningDialog;

    /**
     * Stays "" unless a payment round trip triggered reloadData, which sets it to "1" for the
     * caller to see.
     */
    private String state_str = "";
    /**
     * Request code used to start the result screen; onActivityResult reloads only when it sees
     * this code.
     */
    public int PAYMENTTOPAY = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ment_to_pay);
        setCTitle(R.string.pay);
        init();
        loadLocalData();
        initView();
        getPayDiscountRemark();
    }

    private void loadLocalData() {
        grade = getIntent().getParcelableExtra(PayMentListActivity.GRADE);
        schoolFeeBean = getIntent().getParcelableExtra(PayMentListActivity.SCHOOL_FEE);

        // Both values default to an empty string when missing and are sent as query parameters on
        // every getPayCode call.
        gradeType =  Utils.getSharePreferenUser(context).getString("gradeType", "");
        certNo = Utils.getSharePreferenUser(context).getString("certNo", "");


    }

    private void init() {
        totalFee = (TextView) findViewById(R.id.payment_topay_totalFee);
        fee = (TextView) findViewById(R.id.payment_topay_fee);
        payedFee = (TextView) findViewById(R.id.payment_topay_payedFee);
        payFee = (EditText) findViewById(R.id.payment_topay_payFee);
        payType = (ListView) findViewById(R.id.payment_topay_type);
        topay = (Button) findViewById(R.id.payment_topay_topay);
        context = this;

        findViewById(R.id.ll_back).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed rather than finish() so the "state" result is set
                // and any running payment is cancelled.
                onBackPressed();
            }
        });

        topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is only made when checkPrice accepts the entered amount; otherwise
                // checkPrice has already shown a toast.
                if (checkPrice(payFee.getText().toString())) {
                    getPayCode("1");
                }
            }
        });

        customWarningDialog = new CustomWarningDialog(context);
        customWarningDialog.setContent("获取数据失败");
        customWarningDialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
            @Override
            public void ensure() {
                onBackPressed();
            }
        });
        // With no cancel button, confirming is the only way out, and it closes the page.
        customWarningDialog.setHideCancel();

    }


    private void initView() {
        if (schoolFeeBean != null) {
            totalFee.setText(schoolFeeBean.getBody().getTotalFee());
            payedFee.setText(schoolFeeBean.getBody().getPayedFee());
            fee.setText(schoolFeeBean.getBody().getFee());

            // The hint text is chosen by the language code, and both versions embed the
            // outstanding fee as the upper limit.
            if ("zh".equals(lu.getLanguage())) {
                payFee.setHint("输入缴费金额(最多" + schoolFeeBean.getBody().getFee() + ")");
            } else {
                payFee.setHint("Please enter the payment amount(up to" + schoolFeeBean.getBody().getFee() + ")");
            }

            // Prefills the full outstanding fee and places the cursor at its end, so paying
            // everything needs no typing.
            payFee.setText(schoolFeeBean.getBody().getFee());
            payFee.setSelection(payFee.length());
        }

        PayUtil.myPayWayItem payWayItem2 = new PayUtil.myPayWayItem(getString(R.string.unionpay), "unionpay", "3", R.drawable.icon_unionpay, "");
        PayUtil.myPayWayItem payWayItem1 = new PayUtil.myPayWayItem(getString(R.string.alipay), "alipay", "2", R.drawable.icon_alipay, "");
        PayUtil.myPayWayItem payWayItem3 = new PayUtil.myPayWayItem(getString(R.string.wxpay), "wxpay", "5", R.drawable.icon_weixin, "");

        arrayList.add(payWayItem3);
        arrayList.add(payWayItem1);
        arrayList.add(payWayItem2);
        paymentAdapter = new PaymentAdapter(context, arrayList);
        // The initial choice is position 0, which is the "wxpay" item because it was added first.
        myPayWayItem = paymentAdapter.selectItem(0);
        payType.setAdapter(paymentAdapter);

        payType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap replaces the selection, and toPay reads it only when a pay code
                // arrives.
                myPayWayItem = paymentAdapter.selectItem(position);
            }
        });

    }


    private void getPayCode(final String type) {

        showCustomProgressDialog(context,getString(R.string.loading));
        RequestParams params = new RequestParams();        //参数
        params.addQueryStringParameter("gradeType", gradeType);
        params.addQueryStringParameter("certNo", certNo);
        // Both term values come from the grade extra and are converted to strings for the query.
        params.addQueryStringParameter("termid", String.valueOf(grade.getTermId()));
        params.addQueryStringParameter("termItemid", String.valueOf(grade.getIsFirstTermItemcfid()));
        params.addQueryStringParameter("type", type);

        // Only a real payment ("1") sends an amount; the refresh request ("0") omits payFee.
        if (type.equals("1")) {
            params.addQueryStringParameter("payFee",payFee.getText().toString());
        }

        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "https://www.schoolpay.example//outer/homePageInterFace.spring?method=getSchoolFee",//网络访问地址
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        schoolFeeBean = gson.fromJson(responseInfo.result, SchoolFeeBean.class);
                        // Both the head status and the body status must be "1"; anything else
                        // shows the body message and closes the dialog.
                        if (schoolFeeBean.getHead().getStatus().equals("1") && schoolFeeBean.getBody().getStatus().equals("1")) {
                            totalFee.setText(schoolFeeBean.getBody().getTotalFee());
                            payedFee.setText(schoolFeeBean.getBody().getPayedFee());
                            fee.setText(schoolFeeBean.getBody().getFee());
                            // For a payment the progress dialog stays open here and is closed by
                            // the PayUtil success or fail callback.
                            if (type.equals("1")) {
                                toPay(schoolFeeBean.getBody().getPayCode());
                            } else {

                                // The refresh branch resets the hint and the input to the new
                                // outstanding fee, so a partial payment leaves the remainder
                                // prefilled.
                                if ("zh".equals(lu.getLanguage())) {
                                    payFee.setHint("请输入缴费金额(最多" + schoolFeeBean.getBody().getFee() + ")");
                                } else {
                                    payFee.setHint("Please enter the payment amount(up to" + schoolFeeBean.getBody().getFee() + ")");
                                }

                                payFee.setText(schoolFeeBean.getBody().getFee());
                                payFee.setSelection(payFee.length());
                                dismissCustomProgressDialog();
                            }
                        } else {
                            Toast.makeText(context, schoolFeeBean.getBody().getMsg(), Toast.LENGTH_SHORT).show();
                            dismissCustomProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure shows the shared dialog, which leads back out of the
                        // screen.
                        dismissCustomProgressDialog();
                        customWarningDialog.show();
                    }
                });

    }


    private void toPay(String s) {

        // PayUtil receives the entered amount, the server's pay code, the selected method's
        // dictkey and the order type "schoolFee".
        payUtil = new PayUtil(context, payFee.getText().toString(), s, myPayWayItem.getDictkey(), "schoolFee", new PayUtil.PayResultListener() {
            @Override
            public void onPaySuccess() {
                super.onPaySuccess();
                dismissCustomProgressDialog();
                Intent intent = new Intent(context, PayMentResultActivity.class);
                // Both amounts are parsed as floats from the views; fee holds the outstanding
                // total from the latest response.
                intent.putExtra("fee", Float.parseFloat(fee.getText().toString()));
                intent.putExtra("payFee", Float.parseFloat(payFee.getText().toString()));
                // Started for result with PAYMENTTOPAY so that returning from it triggers
                // reloadData.
                startActivityForResult(intent, PAYMENTTOPAY);
            }

            @Override
            public void onPayFail(String object) {
                super.onPayFail(object);
                dismissCustomProgressDialog();

                // A new local dialog is used here instead of the shared field, whose ensure would
                // leave the page; this one's ensure only calls the inherited handler.
                CustomWarningDialog customWarningDialog = new CustomWarningDialog(context);
                customWarningDialog.setHideCancel();
                customWarningDialog.setContent(context.getString(R.string.pay_fail2));
                customWarningDialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();

                    }
                });
                customWarningDialog.show();

            }

            @Override
            public void onBreak() {
                super.onBreak();

                // Same pattern as the failure case, with a different message string; this callback
                // does not close the progress dialog itself.
                CustomWarningDialog customWarningDialog = new CustomWarningDialog(context);
                customWarningDialog.setHideCancel();
                customWarningDialog.setContent(context.getString(R.string.pay_fail1));
                customWarningDialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();

                    }
                });
                customWarningDialog.show();

            }

            @Override
            public void onPayUnknow() {
                super.onPayUnknow();

                // Same pattern again, for a payment whose outcome was reported as unknown.
                CustomWarningDialog customWarningDialog = new CustomWarningDialog(context);
                customWarningDialog.setHideCancel();
                customWarningDialog.setContent(context.getString(R.string.pay_fail3));
                customWarningDialog.setOnClickDialogListeners(new CustomWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        super.ensure();
                    }
                });
                customWarningDialog.show();
            }
        });
        payUtil.toPay();

    }


    private Boolean checkPrice(String price) {
        // Allows up to ten integer digits with no leading zero, plus an optional one or two
        // decimals: "12.5" and "0" match, but "012" and "1.234" do not.
        Pattern pattern = Pattern.compile("^(([1-9]\\d{0,9})|0)(\\.\\d{1,2})?$");// 判断小数点后2位的数字的正则表达式
        Matcher match = pattern.matcher(price);
        // An empty input gets its own message before the pattern check is applied.
        if (TextUtils.isEmpty(price)) {
            Toast.makeText(context, getString(R.string.prompt2), Toast.LENGTH_SHORT).show();
            return false;
        }
        // "0" and "0.00" pass the pattern, so the zero check rejects them separately.
        if (!match.matches() || Float.parseFloat(price) == 0) {
            Toast.makeText(context, getString(R.string.amount_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The amount is capped by the shown outstanding fee: with a fee of "100.00", entering
        // "150" is rejected while "100" passes.
        if (Float.parseFloat(price) > Float.parseFloat(fee.getText().toString())) {
            Toast.makeText(context, getString(R.string.prompt1), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    protected void reloadData() {
        // Type "0" refreshes the amounts without paying; state_str is set at once, not when the
        // response arrives.
        getPayCode("0");
        state_str = "1";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the result screen triggers a reload, because only the request code
        // is checked.
        if (requestCode == PAYMENTTOPAY) {
            reloadData();
        }
    }


    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives "state"; an in-progress PayUtil
        // is then cancelled.
        setResult(RESULT_OK, new Intent().putExtra("state", state_str));
        finish();
        if (payUtil != null) {
            payUtil.cancel();
        }
    }


    /*
    * 获取支付方式的优惠提示
    * */
    public void getPayDiscountRemark() {
        //创建请求并设置请求参数
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams("/cfapp/app.spring?method=appGetPayTypeList");

        // Asks for the pay-type list for school fee orders, whose keys are matched against the
        // local dictkeys.
        params.addBodyParameter("orderType", "schoolFee");

        //提交请求
        CHttpUtils.post(params, new CHttpUtils.Resp<PayMod>(PayMod.class) {
            @Override
            public void onResult(PayMod response, String msg) {
                super.onResult(response, msg);
                // Tips are applied only when both stat and code are "0"; otherwise the list keeps
                // its empty tips.
                if (response.getStat().equals("0") & response.getCode().equals("0")) {
                    ArrayList<PayMod.ContentBean> list = response.getContent();
                    for (int i = 0; i < list.size(); i++) {
                        PayMod.ContentBean contentBean = list.get(i);
                        // Each server entry is compared with every local item, so a payKey of
                        // "alipay" sets the tip on the item whose dictkey is "alipay".
                        for (int j = 0; j < arrayList.size(); j++) {
                            PayUtil.myPayWayItem payWayItem = arrayList.get(j);
                            if (contentBean.getPayKey().equals(payWayItem.getDictkey())) {
                                payWayItem.setPayTip(contentBean.getPayTip());
                            }
                        }
                    }
                    // Redraws the list so the new tips appear on rows that are already shown.
                    paymentAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}

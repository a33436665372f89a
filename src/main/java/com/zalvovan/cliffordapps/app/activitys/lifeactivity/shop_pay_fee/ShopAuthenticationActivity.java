/*
 * Shows the client name and shop code passed in by ShopAddActivity and, on a button press, posts
 * the contract number to the toBindContract endpoint. The phone extra picks the layout: an empty
 * phone shows the no-data block instead of the normal one. The raw JSON "content" field of the
 * reply is shown as the message on both outcomes, and stat "1" also opens ShopPayFeeMainActivity.
 * The request handle is kept so that onDestroy can cancel it and close the progress dialog if the
 * screen goes away mid-request.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;

/**
 * 添加商铺--信息查询认证
 */
public class ShopAuthenticationActivity extends CommonActivity implements View.OnClickListener {

    private TextView tvClientName;
    private TextView tvShopCode;
    private Button btnShopVerifyAdd;
    /**
     * Holds the last request started by submit(); it is null until the first submit and is
     * cancelled in onDestroy.
     */
    private Cancelable cancelable;
    /**
     * The four extras below are read once in onCreate and are not changed afterwards.
     */
    private String clientName;//客户名称
    private String shopCode;//商铺编号
    private String tel;//手机号
    private String contractNo;//合同编号

    private LinearLayout llNoData;
    private LinearLayout llNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_authentication);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        setTitle("绑定");
        goBackEnable(true);

        llNative = (LinearLayout) findViewById(R.id.llNative);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
        tvClientName = (TextView) findViewById(R.id.tvClientName);
        tvShopCode = (TextView) findViewById(R.id.tvShopCode);
        btnShopVerifyAdd = (Button) findViewById(R.id.btnShopVerifyAdd);

        clientName = getIntent().getStringExtra("clientName");
        shopCode = getIntent().getStringExtra("shopCode");
        tel = getIntent().getStringExtra("tel");
        contractNo = getIntent().getStringExtra("contractNo");

        tvClientName.setText(clientName);
        tvShopCode.setText(shopCode);
        btnShopVerifyAdd.setOnClickListener(this);

        //判断手机号是否为空
        if (TextUtils.isEmpty(tel)) {
            llNative.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        } else {
            llNative.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 认证
     */
    private void submit() {
        // A missing contractNo extra stops here with a retry message rather than sending an empty
        // parameter.
        if (TextUtils.isEmpty(contractNo)) {
            $.toast("合同编号有误，请稍后重试！");
            return;
        }
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=toBindContract");
        // The method name is sent both in the URL query and as a body field.
        params.addBodyParameter("method", "toBindContract");
        params.addBodyParameter("contractNo", contractNo);

        UseCustomProgress.startProgressDialog(this, null);
        cancelable = $.post(params, new $.Resp<PGCommonMod>(PGCommonMod.class) {
            @Override
            public void onResult(PGCommonMod res, String result) {
                super.onResult(res, result);
                try {
                    // The message is read from the raw response text rather than from the parsed
                    // model, and stays an empty string when there is no content key.
                    JSONObject json = new JSONObject(result);
                    String message = "";
                    if (json.has("content")){
                        message = json.getString("content");
                    }
                    if ("1".equals(res.getStat())){
                        $.toast(message);
                        Intent i = new Intent(ShopAuthenticationActivity.this, ShopPayFeeMainActivity.class);
                        startActivity(i);
                    } else {
                        $.toast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnShopVerifyAdd:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed and the pending request abandoned here so that neither outlives the
        // destroyed screen.
        UseCustomProgress.stopProgressDialog();
        if (cancelable != null){
            cancelable.cancel();
        }
    }
}

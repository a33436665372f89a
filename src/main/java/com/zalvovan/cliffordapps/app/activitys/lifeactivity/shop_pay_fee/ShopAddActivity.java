/*
 * Lets the user type a contract number and posts it to the getContractInfo endpoint. When the
 * reply's stat is "1", it opens ShopAuthenticationActivity with the reply's client name, shop code
 * and phone, plus the number exactly as typed. A button click reaches find() through onClick, and
 * the progress dialog started before the post is stopped in onFinished whatever the outcome. On
 * any other stat the reply's content text is shown, or a fixed failure message when that text is
 * empty.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.shop_pay_fee;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.shop_pay_fee.ContractInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

/**
 * 添加商铺--填写合同编号
 */
public class ShopAddActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Holds the typed contract number that find() reads.
     */
    private EditText rtContractNo;
    private Button btnShopAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_add);
        setTitle("添加商铺");
        setActionBarStyle(this, ActionBarStyle.WHITE);
        goBackEnable(true);


        rtContractNo = (EditText) findViewById(R.id.rtContractNo);
        btnShopAdd = (Button) findViewById(R.id.btnShopAdd);
        btnShopAdd.setOnClickListener(this);
    }

    /**
     * 查询合同详情
     */
    private void find() {
        // The text is sent as entered, so surrounding spaces are kept; only a fully empty field is
        // rejected before any request is made.
        final String contractNo = rtContractNo.getText().toString();
        if (TextUtils.isEmpty(contractNo)) {
            $.toast("请输入合同编号");
            return;
        }
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getContractInfo");
        params.addBodyParameter("contractNo", contractNo);
        UseCustomProgress.startProgressDialog(this, null);
        $.post(params, new $.Resp<ContractInfoMod>(ContractInfoMod.class) {
            @Override
            public void onResult(ContractInfoMod res, String result) {
                super.onResult(res, result);
                // A null parsed reply ends the callback with no message, though onFinished still
                // closes the progress dialog.
                if (res == null) {
                    return;
                }
                if ("1".equals(res.getStat())) {

                    // getContent() is written back to JSON and re-read as ContractInfoMod.Content
                    // so its fields can be read through typed getters.
                    ContractInfoMod.Content content = $.gson().fromJson(
                            $.gson().toJson(res.getContent()), ContractInfoMod.Content.class);

                    Intent i = new Intent(ShopAddActivity.this, ShopAuthenticationActivity.class);
                    i.putExtra("clientName", content.getClientName());
                    i.putExtra("shopCode", content.getShopCode());
                    i.putExtra("tel", content.getTel());
                    // The forwarded number is the locally captured input rather than a value from
                    // the reply, so the next screen binds what the user entered.
                    i.putExtra("contractNo", contractNo);
                    startActivity(i);

                } else {
                    if (!TextUtils.isEmpty(res.getContent().toString())) {
                        $.toast(res.getContent().toString());
                    } else {
                        $.toast("获取失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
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
        switch (v.getId()) {
            case R.id.btnShopAdd:
                find();
                break;
            default:
                break;
        }
    }
}

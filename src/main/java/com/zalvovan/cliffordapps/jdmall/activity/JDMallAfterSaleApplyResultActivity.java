/*
 * Shows the outcome of an after-sale request identified by the refundCode extra. onCreate binds
 * the views, then getAfterOrderDetail fills in the refund state and pickup type from the server.
 * The pickup-address row and the contact row are made visible only when their values are present.
 * Both the back key and the go-main text lead to JDMallAfterSaleMainActivity rather than to the
 * previous screen.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterOrderDetailBean;

public class JDMallAfterSaleApplyResultActivity extends CommonActivity {
    private TextView tv_go_main, tv_service_type, tv_return_type, tv_get_address, tv_contact_name, tv_contact_phone;
    private View ll_contacts_parent, ll_get_address;
    /**
     * Read once from the launching Intent and sent as is, even when the extra is missing.
     */
    private String refundCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_after_sale_apply_result);
        setTitle("售后主页");
        goBackEnable(true);
        refundCode = getIntent().getStringExtra("refundCode");
        init();
        getAfterOrderDetail();
    }

    public void init() {
        tv_go_main = findViewById(R.id.tv_go_main);
        tv_service_type = findViewById(R.id.tv_service_type);
        tv_return_type = findViewById(R.id.tv_return_type);
        tv_get_address = findViewById(R.id.tv_get_address);
        tv_contact_name = findViewById(R.id.tv_contact_name);
        tv_contact_phone = findViewById(R.id.tv_contact_phone);
        ll_contacts_parent = findViewById(R.id.ll_contacts_parent);
        ll_get_address = findViewById(R.id.ll_get_address);
        // The go-main text reuses the back behaviour defined below.
        tv_go_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The method name travels in the URL query string and the refund code in the body. Only stat
     * "1" with code "0" updates the screen. On any other answer the views keep their layout
     * contents and no message is shown.
     */
    public void getAfterOrderDetail() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=getAfterOrderDetail");
        params.addBodyParameter("refundCode", refundCode);
        $.post(params, new $.Resp<JDAfterOrderDetailBean>(JDAfterOrderDetailBean.class) {
            @Override
            public void onResult(JDAfterOrderDetailBean t, String desc) {
                super.onResult(t, desc);
                if (t.getStat().equals("1") && t.getCode().equals("0")) {
                    tv_service_type.setText(t.getContent().getAfterOrder().getRefund_state_str());
                    tv_return_type.setText(t.getContent().getAfterOrder().getPick_type_str());
                    // The address row is only switched to visible for a non-empty pick_addr_all.
                    if (!TextUtils.isEmpty(t.getContent().getAfterOrder().getPick_addr_all())) {
                        ll_get_address.setVisibility(View.VISIBLE);
                        tv_get_address.setText(t.getContent().getAfterOrder().getPick_addr_all());
                    }
                    // The contact row needs both name and phone; if either is empty, the row is
                    // left untouched.
                    if (!TextUtils.isEmpty(t.getContent().getAfterOrder().getContact_name()) &&
                            !TextUtils.isEmpty(t.getContent().getAfterOrder().getContact_tel())) {
                        ll_contacts_parent.setVisibility(View.VISIBLE);
                        tv_contact_name.setText(t.getContent().getAfterOrder().getContact_name());
                        tv_contact_phone.setText(t.getContent().getAfterOrder().getContact_tel());
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });
    }

    /**
     * CLEAR_TOP removes the screens above an existing after-sale main screen in the task, and
     * finish() closes this one, so back never returns to whatever launched it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(JDMallAfterSaleApplyResultActivity.this, JDMallAfterSaleMainActivity.class);
        startActivity(intent);
        finish();
    }
}

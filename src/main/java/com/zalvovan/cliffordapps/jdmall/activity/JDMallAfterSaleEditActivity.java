/*
 * Collects one after-sale service request (return, exchange or repair, picked by the "apply_code"
 * extra) for a single order item and posts it to the server. onCreate reads the intent extras and
 * then init builds the package-state and return-type option lists, the description counter, the
 * product summary and the listeners, and starts getUserAddrs to fill default addresses. The
 * adapter callbacks, the reason dialog, the address-list results and the default-address response
 * all write shared fields: returnTypeBean, packageTypeBean, takeAddressBean, getAddressBean and
 * afterReason. saveOrderAfter checks and sends those fields. On success it opens the result screen
 * and closes this one.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallRadiusAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterTypesBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.widget.CustomJDMallReturnDialog;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JDMallAfterSaleEditActivity extends CommonActivity implements View.OnClickListener {
    /**
     * apply_code is compared with these three codes to pick between the reason lists reason10,
     * reason20 and reason30. The return code also hides the arrival-address section in init.
     */
    private final String TY_CODE_RETURN = "10";//退货
    private final String TY_CODE_EXCHANGE = "20";//换货
    private final String TY_CODE_REPAIR = "30";//维修
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell which address
     * row started the address list.
     */
    private int request_take_address = 103;//取件
    private int request_get_address = 104;//收货
    private String jdOrderCode;
    private String skuId;
    private String apply_num;
    /**
     * Shared by the text watcher, which cuts input to this length, and by the "n/500" counter.
     */
    private int maxLength = 500;//不能超过500个字

    /**
     * Sent as-is in "afterReason". It stays "0" until the dialog confirms a position.
     * afterReason_index keeps the dialog position so the dialog can preselect it next time; -1
     * means nothing is chosen.
     */
    private String afterReason = "0";//默认为0
    private int afterReason_index = -1;

    /**
     * All four beans start null. saveOrderAfter refuses to submit while a bean it needs is still
     * null.
     */
    private JDAfterTypesBean.ContentBean.ReturnTypeBean returnTypeBean = null;//返回类型
    private JDAfterTypesBean.ContentBean.ReturnTypeBean packageTypeBean = null;//包装类型
    private JDUserAddressBean.ContentBean takeAddressBean = null;//取件地址
    private JDUserAddressBean.ContentBean getAddressBean = null;//收货地址

    private View rl_take_address;
    private TextView tv_limit, tv_reason;
    private EditText et_productDesc;
    private TextView tv_take_address;
    private TextView tv_arrival_address;

    private String apply_name;
    private String apply_code;
    private View ll_reason;

    private TextView tv_receive_name;
    private TextView tv_receive_phone;
    private View ll_arrival_sw;
    private Switch sw_arrival_address;
    private View ll_arrival_address;
    private View bt_submit;

    private ImageView im_icon;
    private TextView tv_name, tv_num, tv_apply_num, tv_price;

    private RecyclerView rv_return_type;
    private RecyclerView rv_package;
    private JDAfterTypesBean.ContentBean contentBean;
    private View ll_contacts_parent;
    private TextView tv_sw_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_after_sale_edit);
        goBackEnable(true);

        // These extras must be present before init runs, because init calls methods on apply_code
        // and contentBean with no null check.
        jdOrderCode = getIntent().getStringExtra("jdOrderCode");
        skuId = getIntent().getStringExtra("skuId");
        apply_num = getIntent().getStringExtra("apply_num");
        apply_code = getIntent().getStringExtra("apply_code");
        apply_name = getIntent().getStringExtra("apply_name");
        contentBean = (JDAfterTypesBean.ContentBean) getIntent().getSerializableExtra("data");
        setTitle(apply_name);

        init();
    }

    private void init() {
        im_icon = findViewById(R.id.im_jd_mall_after_sale_edit_image);
        tv_name = findViewById(R.id.tv_jd_mall_after_sale_edit_name);
        tv_num = findViewById(R.id.tv_jd_mall_after_sale_edit_num);
        tv_apply_num = findViewById(R.id.tv_jd_mall_after_sale_edit_apply_num);
        tv_price = findViewById(R.id.tv_jd_mall_after_sale_edit_price);
        tv_reason = findViewById(R.id.tv_jd_mall_after_sale_edit_afterReason);
        ll_reason = findViewById(R.id.ll_jd_mall_after_sale_edit_afterReason);//点击打开理由窗口
        rl_take_address = findViewById(R.id.rl_tv_jd_mall_after_sale_edit_take_address);//打开取件地址选择
        et_productDesc = findViewById(R.id.et_jd_mall_after_sale_edit_productDesc);
        tv_limit = findViewById(R.id.tv_jd_mall_after_sale_edit_productDesc_limit);
        tv_take_address = findViewById(R.id.tv_jd_mall_after_sale_edit_take_address);
        tv_receive_name = findViewById(R.id.tv_jd_mall_after_edit_receive_name);
        tv_receive_phone = findViewById(R.id.tv_jd_mall_after_edit_receive_phone);
        rv_return_type = findViewById(R.id.rv_jd_mall_after_edit_return_type);//返回类型
        rv_package = findViewById(R.id.rv_jd_mall_after_edit_package);//包装类型
        ll_arrival_sw = findViewById(R.id.ll_jd_mall_after_edit_sw);//到货地址选择显示开关
        sw_arrival_address = findViewById(R.id.sw_jd_mall_after_edit_arrival_address);//开关
        ll_arrival_address = findViewById(R.id.ll_tv_jd_mall_after_sale_edit_arrival_address);//到货地址
        tv_arrival_address = findViewById(R.id.tv_jd_mall_after_sale_edit_arrival_address);//到货地址
        bt_submit = findViewById(R.id.bt_jd_mall_after_edit_submit);
        ll_contacts_parent = findViewById(R.id.ll_contacts_parent);//取件联系人相关
        tv_sw_str = findViewById(R.id.tv_sw_jd_mall_after_edit_arrival_address_str);//开关文字


        // A wrapping row flexbox lets the option chips flow left to right and wrap onto new lines,
        // whatever their number.
        FlexboxLayoutManager packageLayoutManager = new FlexboxLayoutManager(ac_context);
        packageLayoutManager.setFlexWrap(FlexWrap.WRAP);
        packageLayoutManager.setFlexDirection(FlexDirection.ROW);
        packageLayoutManager.setAlignItems(AlignItems.STRETCH);
        packageLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_package.setLayoutManager(packageLayoutManager);
        // The adapter hands back the chosen bean through this overridden callback. Storing it here
        // is the only way packageTypeBean stops being null.
        JDMallRadiusAdapter packageAdapter = new JDMallRadiusAdapter() {
            @Override
            public void OnClickListener(JDAfterTypesBean.ContentBean.ReturnTypeBean returnTypeBean2) {
                packageTypeBean = returnTypeBean2;
            }
        };
        rv_package.setAdapter(packageAdapter);
        // The package options are fixed here, not taken from the server. Their codes "0", "10" and
        // "20" are what gets sent as "packageDesc".
        List<JDAfterTypesBean.ContentBean.ReturnTypeBean> returnTypeBeans1 = new ArrayList<>();
        returnTypeBeans1.add(new JDAfterTypesBean.ContentBean.ReturnTypeBean("0", "无包装"));
        returnTypeBeans1.add(new JDAfterTypesBean.ContentBean.ReturnTypeBean("10", "包装完整"));
        returnTypeBeans1.add(new JDAfterTypesBean.ContentBean.ReturnTypeBean("20", "包装破损"));
        packageAdapter.setReturnTypeBeans(returnTypeBeans1);


        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(ac_context);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_return_type.setLayoutManager(flexboxLayoutManager);
        // The return-type options come from the server data. Picking one also switches which
        // address rows are visible.
        JDMallRadiusAdapter returnTypeAdapter = new JDMallRadiusAdapter() {
            @Override
            public void OnClickListener(JDAfterTypesBean.ContentBean.ReturnTypeBean returnTypeBean1) {
                returnTypeBean = returnTypeBean1;
                // For code "4" the pickup address, the contact rows and the "same address" switch
                // are shown. The arrival row is hidden only while the switch is on, because in
                // that case saveOrderAfter reuses the pickup address.
                if (returnTypeBean.getCode().equals("4")) {//上门取件
                    rl_take_address.setVisibility(View.VISIBLE);//显示取件地址
                    ll_contacts_parent.setVisibility(View.VISIBLE);//显示联系人
                    sw_arrival_address.setVisibility(View.VISIBLE);
                    tv_sw_str.setVisibility(View.VISIBLE);


                    if (sw_arrival_address.isChecked()) {//到货地址
                        ll_arrival_address.setVisibility(View.GONE);
                    } else {
                        ll_arrival_address.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For any other code the pickup rows and the switch are hidden and the arrival
                    // row is always shown, since only the arrival address is sent. This can reveal
                    // the arrival row even though init hid it for returns.
                    rl_take_address.setVisibility(View.GONE);//隐藏取件地址
                    ll_contacts_parent.setVisibility(View.GONE);//隐藏联系人
                    sw_arrival_address.setVisibility(View.GONE);
                    tv_sw_str.setVisibility(View.GONE);

                    ll_arrival_address.setVisibility(View.VISIBLE);
                }
            }
        };
        rv_return_type.setAdapter(returnTypeAdapter);
        returnTypeAdapter.setReturnTypeBeans(contentBean.getReturnType());

        // Shows the starting counter "0/500" before the user types anything.
        tv_limit.setText("0" + "/" + maxLength);
        et_productDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 520 characters gives s.length() 520, so the text is replaced by its
                // first 500. That setText runs this watcher again with length 500, which passes
                // the check and only updates the counter.
                if (s.length() > maxLength) {
                    et_productDesc.setText(s.toString().substring(0, maxLength));
                    // setText resets the cursor, so it is moved back to the end of the shortened
                    // text.
                    et_productDesc.setSelection(et_productDesc.getText().length());
                }

                // Reads the length from the EditText, not from s, so the counter shows the length
                // after any cut.
                tv_limit.setText(et_productDesc.getText().length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LoadImageUtil.load(im_icon, contentBean.getOrderDetail().getProduct_image());

        tv_name.setText(contentBean.getOrderDetail().getProduct_name());

        // One color span is reused for the three value parts below. Each builder gets it only over
        // its value text, never over the label.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.balck));
        SpannableStringBuilder builder1 = new SpannableStringBuilder(contentBean.getOrderDetail().getSell_price());
        // The "¥" is inserted before the span is set, so the symbol is colored along with the
        // price.
        builder1.insert(0, "¥");
        builder1.setSpan(redSpan, 0, builder1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label goes in after setSpan. With SPAN_EXCLUSIVE_EXCLUSIVE, inserting at index 0
        // does not widen the span. For a price of "99.00" the text becomes "单价：¥99.00", and only
        // "¥99.00" is colored.
        builder1.insert(0, "单价：");
        tv_price.setText(builder1);

        // Concatenating with "" turns the quantity into the text the builder needs.
        SpannableStringBuilder builder3 = new SpannableStringBuilder("" + contentBean.getOrderDetail().getNum());
        builder3.setSpan(redSpan, 0, builder3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder3.insert(0, "数量：");
        tv_num.setText(builder3);

        SpannableStringBuilder builder2 = new SpannableStringBuilder(apply_num);
        builder2.setSpan(redSpan, 0, builder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder2.insert(0, "申请数量：");
        tv_apply_num.setText(builder2);


        // For a return request the switch and the arrival row start hidden. For exchange or repair
        // both start visible.
        if (apply_code.equals(TY_CODE_RETURN)) {
            ll_arrival_sw.setVisibility(View.GONE);//到货地址默认
            ll_arrival_address.setVisibility(View.GONE);
        } else {
            ll_arrival_sw.setVisibility(View.VISIBLE);//到货地址默认
            ll_arrival_address.setVisibility(View.VISIBLE);

        }

        sw_arrival_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the switch is on, saveOrderAfter copies takeAddressBean into
                // getAddressBean, so no separate arrival choice is shown.
                if (isChecked) {
                    ll_arrival_address.setVisibility(View.GONE);//到货地址默认
                    //默认取件地址为收货地址
                } else {
                    ll_arrival_address.setVisibility(View.VISIBLE);//到货地址默认
                    //更新取件地址
                    if (takeAddressBean != null) {
                        // Joins the four address name parts and the detail with no separators, the
                        // same way as getUserAddrs and onActivityResult.
                        StringBuilder builder = new StringBuilder();
                        builder.append(takeAddressBean.getAddr_name_1()).append(takeAddressBean.getAddr_name_2()).append(takeAddressBean.getAddr_name_3()).append(takeAddressBean.getAddr_name_4()).append(takeAddressBean.getAddr_detail());
                        tv_take_address.setText(builder);
                    }
                }
            }
        });

        // All four rows share onClick, which branches on the view id.
        rl_take_address.setOnClickListener(this);
        ll_arrival_address.setOnClickListener(this);
        ll_reason.setOnClickListener(this);
        bt_submit.setOnClickListener(this);

        // The request runs asynchronously, so the address rows stay empty until its response
        // arrives.
        getUserAddrs();
    }

    /**
     * 保存服务单
     */
    private void saveOrderAfter() {
        // The checks run in this order: description, package state, return type, then the
        // addresses below. The first one that fails shows its message and returns before any
        // request is made. The description is only trimmed for this check and is sent untrimmed.
        if (TextUtils.isEmpty(et_productDesc.getText().toString().trim())) {
            $.toast(et_productDesc.getHint().toString());
            return;
        }

        if (packageTypeBean == null) {
            $.toast("请选择包装情况");
            return;
        }

        if (returnTypeBean == null) {
            $.toast("请选择退货方式");
            return;
        }

        // Here the method name is part of the path, while getUserAddrs sends it as a body
        // parameter.
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=saveOrderAfter");
        params.addBodyParameter("jdOrderCode", jdOrderCode);
        params.addBodyParameter("skuId", skuId);
        params.addBodyParameter("productNum", apply_num);
        params.addBodyParameter("afterType", apply_code);
        params.addBodyParameter("returnType", returnTypeBean.getCode());//返回类型

        // This stays "0" if no reason was ever confirmed in the dialog.
        params.addBodyParameter("afterReason", afterReason);

        params.addBodyParameter("packageDesc", packageTypeBean.getCode());//包装情况

        params.addBodyParameter("productDesc", et_productDesc.getText().toString());//问题描述

        //4：上门取件
        if (returnTypeBean.getCode().equals("4")) {
            //如果是上门取件，需要上传取件地址
            if (takeAddressBean == null) {
                $.toast("请选择取件地址");
                return;
            }
            params.addBodyParameter("getAddrId1", takeAddressBean.getAddr_id_1());
            params.addBodyParameter("getAddrId2", takeAddressBean.getAddr_id_2());
            params.addBodyParameter("getAddrId3", takeAddressBean.getAddr_id_3());
            params.addBodyParameter("getAddrId4", takeAddressBean.getAddr_id_4());
            params.addBodyParameter("getAddrDetail", takeAddressBean.getAddr_detail());
            // For pickup, the contact name and phone come from the pickup address, not from the
            // arrival address.
            params.addBodyParameter("receiveName", takeAddressBean.getReceive_name());
            params.addBodyParameter("receivePhone", takeAddressBean.getReceive_phone());


            //取件地址同收货地址相同
            if (sw_arrival_address.isChecked()) {
                // This assignment stays in the field, so if the user later turns the switch off
                // the arrival address stays the copied pickup address until a new one is chosen.
                getAddressBean = takeAddressBean;
            } else {
                if (getAddressBean == null) {
                    $.toast("请选择收件地址");
                    return;
                }
            }
            params.addBodyParameter("addrId1", getAddressBean.getAddr_id_1());
            params.addBodyParameter("addrId2", getAddressBean.getAddr_id_2());
            params.addBodyParameter("addrId3", getAddressBean.getAddr_id_3());
            params.addBodyParameter("addrId4", getAddressBean.getAddr_id_4());
            params.addBodyParameter("addrDetail", getAddressBean.getAddr_detail());
        } else {
            //不是上门取件，取件地址清空
            params.addBodyParameter("getAddrId1", "0");
            params.addBodyParameter("getAddrId2", "0");
            params.addBodyParameter("getAddrId3", "0");
            params.addBodyParameter("getAddrId4", "0");
            params.addBodyParameter("getAddrDetail", "");

            if (getAddressBean == null) {
                $.toast("请选择收件地址");
                return;
            }

            // Without pickup, the contact name and phone come from the arrival address.
            params.addBodyParameter("receiveName", getAddressBean.getReceive_name());
            params.addBodyParameter("receivePhone", getAddressBean.getReceive_phone());

            params.addBodyParameter("addrId1", getAddressBean.getAddr_id_1());
            params.addBodyParameter("addrId2", getAddressBean.getAddr_id_2());
            params.addBodyParameter("addrId3", getAddressBean.getAddr_id_3());
            params.addBodyParameter("addrId4", getAddressBean.getAddr_id_4());
            params.addBodyParameter("addrDetail", getAddressBean.getAddr_detail());
        }


        // The progress dialog opened here is closed in onFinished below.
        UseCustomProgress.startProgressDialog(this, "加载中...");

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject response) {
                // A missing "stat" defaults to "0", so a reply without it is handled as a failure
                // and shows errMsg or its default text.
                String stat = response.optString("stat", "0");
                String errMsg = response.optString("errMsg", "提交订单失败");
                String content = response.optString("content");

                if (stat.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(JDMallAfterSaleEditActivity.this, JDMallAfterSaleApplyResultActivity.class);
                    // The "content" string from the reply is passed to the result screen as
                    // "refundCode". finish closes this form so going back does not return to a
                    // request that was already sent.
                    intent.putExtra("refundCode", content);
                    startActivity(intent);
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
     * 获取用户收货地址，只需一个!
     */
    private void getUserAddrs() {
        // The reply is turned into JDUserAddressBean through the class passed to jdResp.
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("method", "getUserAddrs");

        $.post(params, new $.jdResp<JDUserAddressBean>(JDUserAddressBean.class) {
            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }


            @Override
            public void onResult(JDUserAddressBean jdUserAddressBean, String rawJSON) {
                super.onResult(jdUserAddressBean, rawJSON);

                // The list is used only when code is "0", stat is "1" and content is not empty. In
                // every other case the address rows stay as they are.
                if (jdUserAddressBean.getCode().equals("0") && jdUserAddressBean.getStat().equals("1") && jdUserAddressBean.getContent() != null && jdUserAddressBean.getContent().size() > 0) {
                    //取第一个地址作为默认地址
                    JDUserAddressBean.ContentBean contentBean = jdUserAddressBean.getContent().get(0);

                    // Each default fills only a field that is still null. An address picked from
                    // the list screen before this reply arrives is not overwritten.
                    if (takeAddressBean == null) {
                        takeAddressBean = contentBean;
                        tv_receive_name.setText(takeAddressBean.getReceive_name());
                        tv_receive_phone.setText(takeAddressBean.getReceive_phone());

                        StringBuilder builder = new StringBuilder();
                        builder.append(takeAddressBean.getAddr_name_1());
                        builder.append(takeAddressBean.getAddr_name_2());
                        builder.append(takeAddressBean.getAddr_name_3());
                        builder.append(takeAddressBean.getAddr_name_4());
                        builder.append(takeAddressBean.getAddr_detail());

                        tv_take_address.setText(builder);//显示
                    }

                    // The same first address also becomes the default arrival address, so a
                    // request without pickup can be sent right away.
                    if (getAddressBean == null) {
                        getAddressBean = contentBean;
                        StringBuilder builder = new StringBuilder();
                        builder.append(getAddressBean.getAddr_name_1());
                        builder.append(getAddressBean.getAddr_name_2());
                        builder.append(getAddressBean.getAddr_name_3());
                        builder.append(getAddressBean.getAddr_name_4());
                        builder.append(getAddressBean.getAddr_detail());

                        tv_arrival_address.setText(builder);
                    }

                }


            }
        });
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_tv_jd_mall_after_sale_edit_arrival_address://到货地址
                intent = new Intent();
                intent.setClass(this, JDMallAddressListActivity.class);
                // Both address rows start the same list screen with the same extra. Only the
                // request code differs, and it decides in onActivityResult which bean the result
                // fills.
                intent.putExtra("forResult", "");
                startActivityForResult(intent, request_get_address);
                break;
            case R.id.rl_tv_jd_mall_after_sale_edit_take_address://取件地址
                intent = new Intent();
                intent.setClass(this, JDMallAddressListActivity.class);
                intent.putExtra("forResult", "");
                startActivityForResult(intent, request_take_address);
                break;
            case R.id.ll_jd_mall_after_sale_edit_afterReason://申请理由选择
                //弹出选择器
                ArrayList<String> stringList = new ArrayList<>();
                // The names are taken from the reason list that matches apply_code. If apply_code
                // matches none of the three codes, the dialog gets an empty list.
                if (apply_code.equals(TY_CODE_RETURN)) {
                    for (int i = 0; i < contentBean.getReason10().size(); i++) {
                        stringList.add(contentBean.getReason10().get(i).getName());
                    }
                } else if (apply_code.equals(TY_CODE_EXCHANGE)) {
                    for (int i = 0; i < contentBean.getReason20().size(); i++) {
                        stringList.add(contentBean.getReason20().get(i).getName());
                    }
                } else if (apply_code.equals(TY_CODE_REPAIR)) {
                    for (int i = 0; i < contentBean.getReason30().size(); i++) {
                        stringList.add(contentBean.getReason30().get(i).getName());
                    }
                }


                CustomJDMallReturnDialog customJDMallReturnDialog = new CustomJDMallReturnDialog(this) {
                    @Override
                    public void OnClickEnsure(int position, String data) {
                        // A position of -1 clears the chosen reason back to "0". reason_name then
                        // stays empty, so the reason row is blanked.
                        if (position == -1) { //未选择
                            afterReason = "0";
                            afterReason_index = -1;
                        }

                        String reason_name = "";

                        if (position != -1) {
                            afterReason_index = position;
                            // Code and name are read at the same position from the same list that
                            // supplied the names, so the dialog rows and the beans line up.
                            if (apply_code.equals(TY_CODE_RETURN)) {
                                afterReason = contentBean.getReason10().get(position).getCode();
                                reason_name = contentBean.getReason10().get(position).getName();
                            } else if (apply_code.equals(TY_CODE_EXCHANGE)) {
                                afterReason = contentBean.getReason20().get(position).getCode();
                                reason_name = contentBean.getReason20().get(position).getName();
                            } else if (apply_code.equals(TY_CODE_REPAIR)) {
                                afterReason = contentBean.getReason30().get(position).getCode();
                                reason_name = contentBean.getReason30().get(position).getName();
                            }
                        }

                        tv_reason.setText(reason_name);
                        this.dismiss();
                    }
                };

                customJDMallReturnDialog.setData(stringList);
                // Preselects the last confirmed position, or -1 when there is none.
                customJDMallReturnDialog.setSelected(afterReason_index);
                customJDMallReturnDialog.show();
                break;
            case R.id.bt_jd_mall_after_edit_submit://申请提交
                saveOrderAfter();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the previous addresses stay.
        if (requestCode == request_take_address && resultCode == RESULT_OK) {
            //取件地址
            takeAddressBean = (JDUserAddressBean.ContentBean) data.getSerializableExtra("address");
            // A null result leaves the row text unchanged, but the field has already been set to
            // null, so a pickup submission then asks for an address again.
            if (takeAddressBean != null) {
                tv_receive_name.setText(takeAddressBean.getReceive_name());
                tv_receive_phone.setText(takeAddressBean.getReceive_phone());

                StringBuilder builder = new StringBuilder();
                builder.append(takeAddressBean.getAddr_name_1());
                builder.append(takeAddressBean.getAddr_name_2());
                builder.append(takeAddressBean.getAddr_name_3());
                builder.append(takeAddressBean.getAddr_name_4());
                builder.append(takeAddressBean.getAddr_detail());

                tv_take_address.setText(builder);
            }
        } else if (requestCode == request_get_address && resultCode == RESULT_OK) {
            //接收地址
            getAddressBean = (JDUserAddressBean.ContentBean) data.getSerializableExtra("address");

            // Turns the switch off so the chosen arrival address is used at submit. If the switch
            // was on, its listener also shows the arrival row and refreshes the pickup address
            // text.
            sw_arrival_address.setChecked(false);
            StringBuilder builder = new StringBuilder();
            builder.append(getAddressBean.getAddr_name_1());
            builder.append(getAddressBean.getAddr_name_2());
            builder.append(getAddressBean.getAddr_name_3());
            builder.append(getAddressBean.getAddr_name_4());
            builder.append(getAddressBean.getAddr_detail());

            tv_arrival_address.setText(builder);
        }
    }
}

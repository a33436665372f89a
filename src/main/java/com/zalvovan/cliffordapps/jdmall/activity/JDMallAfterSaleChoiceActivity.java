/*
 * Shows the after-sale service choices for one ordered item and opens the edit screen for the type
 * the user picks. onCreate reads the order code and SKU from the intent, init binds the views, and
 * getAfterTypes posts both to the server. A stat of "1" hands the content to initData, which fills
 * the product header, the service-type list and the quantity counter. A list tap reads the
 * counter's current text as the applied quantity. A type with code "10" whose seven-day flag is
 * false first asks for confirmation in a warning dialog.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CCounterView;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallAfterSaleChoiceTypeAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterTypesBean;
import com.zalvovan.cliffordapps.view.CWarningDialog;

public class JDMallAfterSaleChoiceActivity extends CommonActivity
        implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    private String jdOrderCode;
    private String skuId;
    private View ll_parent;
    private ImageView im_icon;
    private TextView tv_name, tv_price, tv_num;
    private CCounterView cCounterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_after_sale_choice);
        setTitle("选择售后类型");
        goBackEnable(true);
        jdOrderCode = getIntent().getStringExtra("jdOrderCode");
        skuId = getIntent().getStringExtra("skuId");
        init();
        getAfterTypes();
    }

    private void init() {
        ll_parent = findViewById(R.id.ll_parent);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        im_icon = findViewById(R.id.tv_jd_mall_after_sale_choice_image);
        tv_name = findViewById(R.id.tv_jd_mall_after_sale_choice_name);
        tv_num = findViewById(R.id.jd_mall_after_sale_choice_num);
        tv_price = findViewById(R.id.tv_jd_mall_after_sale_choice_price);
        cCounterView = findViewById(R.id.cc_jd_mall_after_sale_choice_ccounter);
        // The counter stays hidden here and is only made visible by initData, after a successful
        // response supplies the purchased quantity.
        cCounterView.setVisibility(View.GONE);
    }

    public void initData(final JDAfterTypesBean.ContentBean contentBean) {
        ll_parent.setVisibility(View.VISIBLE);
        // Only the first service type with code "10" gets its flag from the order detail's
        // isToReturn, where "1" gives true, and the loop then stops. If isToReturn is null, the
        // flag keeps whatever value the bean already had.
        for (int i = 0; i < contentBean.getServiceType().size(); i++) {
            JDAfterTypesBean.ContentBean.ServiceTypeBean serviceTypeBean = contentBean.getServiceType().get(i);
            if (serviceTypeBean.getCode().equals("10")
                    && contentBean.getOrderDetail().getIsToReturn() != null) {
                serviceTypeBean.setIs7toReture(contentBean.getOrderDetail().getIsToReturn().equals("1"));
                break;
            }
        }
        final JDMallAfterSaleChoiceTypeAdapter adapter = new JDMallAfterSaleChoiceTypeAdapter(R.layout.item_jd_mall_after_sale_choice_type, contentBean.getServiceType());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final JDAfterTypesBean.ContentBean.ServiceTypeBean serviceTypeBean = contentBean.getServiceType().get(position);
                // Any code other than "10" goes straight to the edit screen, as does code "10"
                // with the flag true. For example, code "10" with isToReturn "0" has the flag
                // false and takes the dialog path.
                if (!serviceTypeBean.getCode().equals("10") || serviceTypeBean.getIs7toReture()) {
                    Intent intent = new Intent();
                    intent.setClass(ac_context, JDMallAfterSaleEditActivity.class);
                    intent.putExtra("jdOrderCode", contentBean.getOrderDetail().getJd_order_code());
                    intent.putExtra("skuId", contentBean.getOrderDetail().getJd_skuid());
                    intent.putExtra("apply_code", serviceTypeBean.getCode());
                    intent.putExtra("apply_name", serviceTypeBean.getName());
                    // The quantity is sent as the counter's displayed text, not as a number, so it
                    // carries whatever value the clamping listener below last set.
                    intent.putExtra("apply_num", cCounterView.getNumber_tv().getText().toString());
                    intent.putExtra("data", contentBean);
                    startActivity(intent);
                } else {
                    CWarningDialog dialog = new CWarningDialog(JDMallAfterSaleChoiceActivity.this);
                    dialog.setContent("温馨提示：该商品不支持7天无理由退货，您是否继续申请");
                    dialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                        @Override
                        public void ensure() {
                            // Confirming builds the same intent as the direct path, so a confirmed
                            // code-"10" request reaches the edit screen with identical extras.
                            super.ensure();
                            Intent intent = new Intent();
                            intent.setClass(ac_context, JDMallAfterSaleEditActivity.class);
                            intent.putExtra("jdOrderCode", contentBean.getOrderDetail().getJd_order_code());
                            intent.putExtra("skuId", contentBean.getOrderDetail().getJd_skuid());
                            intent.putExtra("apply_code", serviceTypeBean.getCode());
                            intent.putExtra("apply_name", serviceTypeBean.getName());
                            intent.putExtra("apply_num", cCounterView.getNumber_tv().getText().toString());
                            intent.putExtra("data", contentBean);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
            }
        });
        //图片
        LoadImageUtil.load(im_icon, contentBean.getOrderDetail().getProduct_image());
        //名称
        tv_name.setText(contentBean.getOrderDetail().getProduct_name());
        //金额
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.balck));
        // Order matters here: "¥" is added and the span covers "¥" plus the price before the label
        // goes in at index 0. Inserting at the start of an exclusive-exclusive span does not widen
        // it, so "单价：" stays uncoloured. For example, a price of "59.90" shows as "单价：¥59.90" with
        // only "¥59.90" coloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(contentBean.getOrderDetail().getSell_price());
        builder.insert(0, "¥");
        builder.setSpan(span, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.insert(0, "单价：");
        tv_price.setText(builder);
        //数量
        SpannableStringBuilder builder_num = new SpannableStringBuilder(contentBean.getOrderDetail().getNum() + "");
        builder_num.setSpan(span, 0, builder_num.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder_num.insert(0, "数量：");
        tv_num.setText(builder_num);
        //申请数量
        cCounterView.setVisibility(View.VISIBLE);
        cCounterView.setMinNum(1);
        // The counter's range runs from 1 to the purchased count.
        cCounterView.setMaxNum(contentBean.getOrderDetail().getNum());
        cCounterView.setOnAddOrReduceListen(new CCounterView.OnAddOrReduceListen() {
            @Override
            public void onAddOrReduceListen(int viewtype, int number_int) {
                // The listener clamps every change itself. With 3 purchased, a value of 4 toasts
                // and resets to 3, a value of 0 resets to 1, and 2 is kept as is.
                if (number_int > contentBean.getOrderDetail().getNum()) {
                    $.toast("申请数量不能大于已购商品数量");
                    cCounterView.setNumber(contentBean.getOrderDetail().getNum());
                } else if (number_int <= 0) {
                    cCounterView.setNumber(1);
                } else {
                    cCounterView.setNumber(number_int);
                }
            }
        });
        cCounterView.setTitle("申请数量");
        // The counter starts at the full purchased quantity, so applying without touching it
        // requests every unit.
        cCounterView.setNumber(contentBean.getOrderDetail().getNum());
    }

    private void getAfterTypes() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/jd.spring?method=getAfterTypes");
        params.addBodyParameter("jdOrderCode", jdOrderCode);
        params.addBodyParameter("skuId", skuId);
        $.post(params, new $.Resp<JDAfterTypesBean>(JDAfterTypesBean.class) {

            @Override
            public void onResult(JDAfterTypesBean o, String err) {
                super.onResult(o, err);
                // Only a stat of "1" fills the screen. Any other stat shows the server's errMsg
                // and leaves the views unfilled.
                if (o.getStat().equals("1")) {
                    initData(o.getContent());
                } else {
                    $.toast(o.getErrMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}

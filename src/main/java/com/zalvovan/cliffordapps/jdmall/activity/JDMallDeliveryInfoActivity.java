/*
 * Lists the logistics tracking entries for the order given by the "jdOrderCode" extra. Each
 * onResume calls loadData, which posts the getLogisInfo request. A successful reply replaces
 * logisInfoBeans, and initData moves the first entry into a separately laid-out footer view and
 * hands the rest to the adapter.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallDeliveryAdapter;
import com.zalvovan.cliffordapps.jdmall.model.JDDeliveryBean;

import java.util.ArrayList;

public class JDMallDeliveryInfoActivity extends CommonActivity {

    private RecyclerView mRv;
    private JDMallDeliveryAdapter jdMallDeliveryAdapter;
    private ArrayList<JDDeliveryBean.Content.LogisInfoBean> logisInfoBeans = new ArrayList<>();
    private String jdOrderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jdmall_delivery_info);
        goBackEnable(true);
        setTitle("配送信息");
        mRv = findViewById(R.id.jd_mall_delivery_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // With a reversed layout, adapter position 0 is drawn at the bottom, so the footer, added
        // after the rows, appears at the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        mRv.setLayoutManager(layoutManager);
        // The adapter starts with an empty list that is replaced on each load.
        jdMallDeliveryAdapter = new JDMallDeliveryAdapter(R.layout.item_jd_mall_delivery,logisInfoBeans);
        mRv.setAdapter(jdMallDeliveryAdapter);
        jdOrderCode = getIntent().getStringExtra("jdOrderCode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate.
        loadData();
    }

    private void loadData() {
        UseCustomProgress.startProgressDialog(this,"加载中...");
        // Here the method name goes as a body parameter rather than in the URL.
        $.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
        params.addBodyParameter("jdOrderCode", jdOrderCode);
        params.addBodyParameter("method", "getLogisInfo");
        $.post(params, new $.Resp<JDDeliveryBean>(JDDeliveryBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDDeliveryBean deliveryBean, String errMsg) {
                super.onResult(deliveryBean, errMsg);
                // stat "1" means success; any other reply shows the error message, and the list
                // keeps its previous content.
                if (deliveryBean.getStat().equals("1")) {
                    // The cast requires getLogisInfo to return an ArrayList; the field is replaced
                    // and not merged.
                    logisInfoBeans = (ArrayList<JDDeliveryBean.Content.LogisInfoBean>) deliveryBean.getContent().getLogisInfo();
                    initData();
                } else {
                    $.toast(deliveryBean.getErrMsg());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    private void initData() {
        // Clears the previous head so repeated reloads never stack several heads.
        jdMallDeliveryAdapter.removeAllFooterView();
        if(logisInfoBeans.size()>0){
            // remove(0) takes the first entry out of the list, so three entries give one head and
            // two rows, and an empty list gives no head and no rows.
            JDDeliveryBean.Content.LogisInfoBean bean = logisInfoBeans.remove(0);
            View view = LayoutInflater.from(ac_context).inflate(R.layout.item_jd_mall_delivery_head,null);
            TextView head_content = view.findViewById(R.id.jd_mall_delivery_head_content);
            TextView head_msgTime = view.findViewById(R.id.jd_mall_delivery_head_msgTime);

            head_content.setText(bean.getContent());
            head_msgTime.setText(bean.getMsgTime());
            jdMallDeliveryAdapter.addFooterView(view);
        }
        jdMallDeliveryAdapter.setNewData(logisInfoBeans);
    }
}

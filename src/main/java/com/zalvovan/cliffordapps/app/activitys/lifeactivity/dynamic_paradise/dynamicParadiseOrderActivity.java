/*
 * Shows one ticket order's details, its redemption code and its usage history, all fetched by the
 * order code passed in the "orderCode" intent extra. onCreate binds the views once. Then every
 * onResume, and every tap on the refresh label, posts two separate requests: getOrderDetail fills
 * the text fields through initData, and getRecordList fills the history list. The two replies may
 * arrive in either order, since they write to different views. The detail request shows a progress
 * dialog until it finishes.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.dynamic_paradise;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.moddynamic.dynamicDetailMod;
import com.zalvovan.cliffordapps.app.models.moddynamic.dynamicRecordListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CLoadImageCode;

import java.util.ArrayList;

public class dynamicParadiseOrderActivity extends CommonActivity {
    /**
     * Set once in onCreate from the launching intent and sent with both requests.
     */
    private String orderCode;
    private TextView pay_state, pay_remark, product_name, ticket_price, ticket_count, order_amt, order_no, order_time, use_count, noUse_count, overdue_Count, refresh_idcode;
    private CLoadImageCode cLoadImageCode;
    private RecyclerView recyclerView;
    private myAdapter myAdapter;
    private LinearLayout history_layout;
    private RelativeLayout idCode_layout;
    /**
     * Latest detail payload; initData reads only this field, so it must be assigned before
     * initData runs.
     */
    private dynamicDetailMod.ContentBean contentBean;
    private ArrayList<dynamicRecordListMod.PageBean> recordData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_paradise_order);
        goBackEnable(true);
        setTitle("门票详情");
        orderCode = getIntent().getStringExtra("orderCode");
        // Views are bound here, before onResume starts the requests whose callbacks write to them.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, not only on first creation, so returning to the
        // screen reloads the order and its history.
        loadData();
        getRecordList();
    }

    /**
     * Copies contentBean into the views. Example with 5 tickets and 2 used: state 2 shows used 2,
     * unused 0, expired 3, and any other state shows used 2, unused 3, expired 0.
     */
    private void initData() {
        pay_state.setText(contentBean.getState_str());
        product_name.setText(contentBean.getProduct_name());
        ticket_price.setText(contentBean.getProduct_price() + "元");
        ticket_count.setText(contentBean.getProduct_num() + "张");
        order_amt.setText(contentBean.getOrder_fee() + "元");
        order_no.setText(contentBean.getOrder_code());
        order_time.setText(contentBean.getCreate_time());
        if (contentBean.getState() == 2) {
            use_count.setText("已使用：" + contentBean.getUse_count() + "张");
            noUse_count.setText("未使用：0张");
            overdue_Count.setText("已过期：" + (contentBean.getProduct_num() - contentBean.getUse_count()) + "张");
        } else {
            use_count.setText("已使用：" + contentBean.getUse_count() + "张");
            noUse_count.setText("未使用：" + (contentBean.getProduct_num() - contentBean.getUse_count()) + "张");
            overdue_Count.setText("已过期：0张");
        }

        // State 0 shows the code image and a use-before reminder, state 1 hides the code with an
        // empty remark, and state 2 hides it and shows the expiry date. Any other state leaves the
        // code layout's visibility and the remark as they were.
        if (contentBean.getState() == 0) {
            cLoadImageCode.setImageCodeStr(contentBean.getCur_code());
            idCode_layout.setVisibility(View.VISIBLE);
            pay_remark.setText("请在" + contentBean.getValid_date() + "前使用，过期无效");
        } else if (contentBean.getState() == 1) {
            idCode_layout.setVisibility(View.GONE);
            pay_remark.setText("");
        } else if (contentBean.getState() == 2) {
            idCode_layout.setVisibility(View.GONE);
            pay_remark.setText("过期时间为" + contentBean.getValid_date());
        }

    }

    public void loadData() {

        // Opened here and closed in this request's onFinished.
        UseCustomProgress.startProgressDialog(ac_context, "");
        $.PGHttpParams httpParams = new $.PGHttpParams("/cfapp/amuse.spring?method=getOrderDetail");

        httpParams.addBodyParameter("orderCode", orderCode);

        $.post(httpParams, new $.Resp<dynamicDetailMod>(dynamicDetailMod.class) {

            @Override
            public void onResult(dynamicDetailMod res, String resultDesc) {
                super.onResult(res, resultDesc);
                if ("1".equals(res.getStat())) {
                    if (res.getContent() != null) {
                        // contentBean is replaced only on a success with content; otherwise the
                        // previous values stay on screen.
                        contentBean = res.getContent();

                        initData();
                    }

                } else {//接口返回异常

                    // A failure shows the server's message as a toast and does not clear the
                    // views.
                    $.toast(res.getErrMsg() + "");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    public void getRecordList() {
        $.PGHttpParams httpParams = new $.PGHttpParams("/cfapp/amuse.spring?method=getRecordList");
        httpParams.addBodyParameter("orderCode", orderCode);

        $.post(httpParams, new $.Resp<dynamicRecordListMod>(dynamicRecordListMod.class) {
            @Override
            public void onResult(dynamicRecordListMod res, String resultDesc) {
                super.onResult(res, resultDesc);
                if ("1".equals(res.getStat())) {
                    if (res.getContent() != null) {
                        // The content is cast to ArrayList, so the parsed model must hold that
                        // list type; the same object then becomes the adapter's list.
                        recordData = (ArrayList<dynamicRecordListMod.PageBean>) res.getContent();
                        // The history section is shown only when at least one record exists.
                        if (recordData.size() > 0) {
                            history_layout.setVisibility(View.VISIBLE);
                        }else{
                            history_layout.setVisibility(View.GONE);
                        }
                        myAdapter.refreshData(recordData);
                    }
                } else {//接口返回异常

                    $.toast(res.getErrMsg() + "");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }

    private void initView() {
        pay_state = (TextView) findViewById(R.id.dynamic_paradise_order_pay_state);
        pay_remark = (TextView) findViewById(R.id.dynamic_paradise_order_pay_remark);
        product_name = (TextView) findViewById(R.id.dynamic_paradise_order_product_name);
        ticket_price = (TextView) findViewById(R.id.dynamic_paradise_order_ticket_price);
        ticket_count = (TextView) findViewById(R.id.dynamic_paradise_order_ticket_count);
        order_amt = (TextView) findViewById(R.id.dynamic_paradise_order_amt);
        order_no = (TextView) findViewById(R.id.dynamic_paradise_order_no);
        order_time = (TextView) findViewById(R.id.dynamic_paradise_order_time);
        cLoadImageCode = (CLoadImageCode) findViewById(R.id.dynamic_paradise_order_idCode);
        use_count = (TextView) findViewById(R.id.dynamic_paradise_order_use_count);
        noUse_count = (TextView) findViewById(R.id.dynamic_paradise_order_noUse_count);
        overdue_Count = (TextView) findViewById(R.id.dynamic_paradise_order_overdue_Count);
        refresh_idcode = (TextView) findViewById(R.id.dynamic_paradise_order_refresh_idcode);
        history_layout = (LinearLayout) findViewById(R.id.dynamic_paradise_history_layout);
        recyclerView = (RecyclerView) findViewById(R.id.dynamic_paradise_order_history_recyclerView);
        idCode_layout = (RelativeLayout) findViewById(R.id.dynamic_paradise_order_idCode_layout);


        myAdapter = new myAdapter();
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(ac_context));

        // Tapping the refresh label fetches the detail again, including the current code, and the
        // history.
        refresh_idcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadData();
                getRecordList();
            }
        });
    }

    private class myAdapter extends RecyclerView.Adapter<myViewHolder> {
        /**
         * Replaced as a whole by refreshData rather than copied into.
         */
        private ArrayList<dynamicRecordListMod.PageBean> customerList = new ArrayList<>();

        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root's XML layout params are lost;
            // myViewHolder sets full-width params to make up for it.
            return new myViewHolder(getLayoutInflater().inflate(R.layout.item_airport_express_order_passenger, null));
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
            final dynamicRecordListMod.PageBean bean = customerList.get(position);
            // The passenger item layout is reused: its name field shows the use time and its
            // certificate field shows the device name.
            holder.name.setText(bean.getUse_time());
            holder.cert_no.setText(bean.getDevice_name());
        }

        /**
         * Keeps the caller's list reference itself rather than a copy, then redraws every row.
         */
        public void refreshData(ArrayList customerList) {
            this.customerList = customerList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return customerList.size();
        }
    }

    private class myViewHolder extends RecyclerView.ViewHolder {
        private TextView name, cert_no;
        private ImageView clear;

        public myViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            clear = (ImageView) itemView.findViewById(R.id.item_airport_express_order_pg_clear);
            name = (TextView) itemView.findViewById(R.id.item_airport_express_order_pg_name);
            cert_no = (TextView) itemView.findViewById(R.id.item_airport_express_order_pg_cert_no);
            // The reused layout's delete icon is hidden and the device name is right-aligned.
            clear.setVisibility(View.GONE);
            cert_no.setGravity(Gravity.RIGHT);
        }
    }
}

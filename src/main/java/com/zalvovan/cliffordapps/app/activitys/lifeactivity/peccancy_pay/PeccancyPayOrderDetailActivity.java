/*
 * Shows the details of one paid violation order, looked up by the "pay_code" intent extra.
 * onCreate wires the header's right button to PeccancyPayConsultationActivity, reads pay_code,
 * calls loadData and then init to find the views. loadData shows a progress dialog and posts a
 * query filtered by pay_code. When the reply has code "1" and at least one record, the first
 * record fills the summary fields and its violation list is handed to the inner adapter. The
 * adapter renders each violation as a location line plus an HTML info block. The dialog is closed
 * in onFinished.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.ViolationOrders;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.RecycleViewLiftHomeDivider;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;

import java.util.ArrayList;

public class PeccancyPayOrderDetailActivity extends CommonActivity {
    protected RecyclerView recyclerView;
    protected TextView payCode_tv;
    protected TextView carNO_tv;
    protected TextView state_tv;
    protected TextView all_amt_tv;
    protected TextView degree_tv;
    protected TextView driverCode_tv;
    protected TextView latefine_tv;
    protected TextView poundage_tv;
    protected TextView count_tv;
    protected TextView pay_time_tv;
    protected View latefine_layout;
    protected TextView remark;
    protected View remark_layout;
    protected TextView remark_str;
    protected TextView other_discount;
    /**
     * Read from the intent in onCreate; it is both the request filter and the text shown in
     * payCode_tv, instead of a value taken from the response.
     */
    private String pay_code;
    private myAdapter violationAdapter;
    private View otherDiscount_layout;
    /**
     * First record of the response; it is assigned only when the response holds at least one
     * record.
     */
    private ViolationOrders.DataBean.PagedataBean pagedataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_order_detail);
        goBackEnable(true);
        setTitle("记录详情");
        setActionBarRightBtn(0, "常见问题", 0);
        // The right header area opens PeccancyPayConsultationActivity using ac_context.
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ac_context, PeccancyPayConsultationActivity.class);

                ac_context.startActivity(intent);

            }
        });

        // If the extra is absent this is null, and it is still passed to loadData as a body
        // parameter.
        pay_code = getIntent().getStringExtra("pay_code");
        loadData();
        init();
    }

    private void init() {
        recyclerView = findViewById(R.id.mRecyclerView);
        payCode_tv = findViewById(R.id.peccancy_pay_order_detail_pay_code);
        carNO_tv = findViewById(R.id.peccancy_pay_order_detail_carNO);
        state_tv = findViewById(R.id.peccancy_pay_order_detail_state);
        all_amt_tv = findViewById(R.id.peccancy_pay_order_detail_all_amt);
        degree_tv = findViewById(R.id.peccancy_pay_order_detail_degree);
        driverCode_tv = findViewById(R.id.peccancy_pay_order_detail_driver_code);
        latefine_tv = findViewById(R.id.peccancy_pay_order_detail_latefine);
        poundage_tv = findViewById(R.id.peccancy_pay_order_detail_poundage);
        count_tv = findViewById(R.id.peccancy_pay_order_detail_count);
        pay_time_tv = findViewById(R.id.peccancy_pay_order_detail_pay_time);
        latefine_layout = findViewById(R.id.peccancy_pay_order_detail_latefine_layout);
        remark = findViewById(R.id.peccancy_pay_order_detail_remark);
        remark_str = findViewById(R.id.peccancy_pay_order_detail_remark_str);
        remark_layout = findViewById(R.id.peccancy_pay_order_detail_remark_layout);
        other_discount = findViewById(R.id.peccancy_pay_order_detail_otherDiscount);
        otherDiscount_layout = findViewById(R.id.peccancy_pay_order_detail_otherDiscount_layout);

        // The adapter starts with an empty list, so no rows show until loadData replaces the list.
        violationAdapter = new myAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Two dividers are added, one for each orientation constant.
        recyclerView.addItemDecoration(new RecycleViewLiftHomeDivider(context, LinearLayoutManager.HORIZONTAL));
        recyclerView.addItemDecoration(new RecycleViewLiftHomeDivider(context, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(violationAdapter);


    }

    private void loadData() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationOrders");
        // Asks for page 1 with up to 20 records and state "0", narrowed by pay_code; only the
        // first returned record is used.
        httpParams.addBodyParameter("pageNo", "1");
        httpParams.addBodyParameter("pageSize", "20");
        httpParams.addBodyParameter("state", "0");
        httpParams.addBodyParameter("pay_code", pay_code);
        $.post(httpParams, new $.Resp<ViolationOrders>(ViolationOrders.class) {
            @Override
            public void onResult(ViolationOrders object, String orgJson) {
                super.onResult(object, orgJson);
                // Any code other than "1", or an empty pagedata, leaves every view at its layout
                // default.
                if (object.getCode().equals("1")) {
                    if (object.getData() != null && object.getData().getPagedata() != null && object.getData().getPagedata().size() > 0) {
                        pagedataBean = object.getData().getPagedata().get(0);
                        payCode_tv.setText(pay_code);
                        carNO_tv.setText(pagedataBean.getCar_no());
                        state_tv.setText(pagedataBean.getRecord_status_str());
                        all_amt_tv.setText(pagedataBean.getFee() + "");
                        degree_tv.setText(pagedataBean.getDegree() + "");
                        // Remark handling has three cases. Status 1 shows a fixed in-progress
                        // message stretched to full width and hides remark_str. Status 2 or an
                        // empty remark leaves remark_layout as the layout defines it. Any other
                        // status with a remark shows the server's remark text.
                        if (pagedataBean.getRecord_status() == 1) {
                            remark_layout.setVisibility(View.VISIBLE);
                            remark.setText("违章办理中，预计需要3-5个工作日");
                            remark.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            remark_str.setVisibility(View.GONE);

                        } else if (pagedataBean.getRecord_status() == 2 || TextUtils.isEmpty(pagedataBean.getRemark())) {
                        } else {
                            remark_layout.setVisibility(View.VISIBLE);
                            remark.setText(pagedataBean.getRemark());

                        }
                        // The driver code is set only when non-null; otherwise the layout text
                        // stays.
                        if (pagedataBean.getV_driver_code() != null)
                            driverCode_tv.setText(pagedataBean.getV_driver_code());
                        latefine_tv.setText(pagedataBean.getLatefine() + "");
                        // The late-fine row is made visible only when the value parses above zero.
                        // A non-empty, non-numeric value makes Float.parseFloat throw
                        // NumberFormatException inside the callback.
                        if (!TextUtils.isEmpty(pagedataBean.getLatefine()) && Float.parseFloat(pagedataBean.getLatefine()) > 0) {
                            latefine_layout.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(pagedataBean.getOther_fee_discount()) && Float.parseFloat(pagedataBean.getOther_fee_discount()) > 0) {
                            // The discount is shown with a leading minus, so "5" displays as "-5".
                            other_discount.setText("-" + pagedataBean.getOther_fee_discount());
                            otherDiscount_layout.setVisibility(View.VISIBLE);
                        }
                        // The fee line passes the other-fee discount (0 when empty) and the
                        // poundage to CustomMallTools.add. For example, an empty discount with
                        // poundage "3" gives add(0, 3.0), and the result is shown as a string.
                        // Unlike the discount, poundage is parsed without an emptiness check.
                        poundage_tv.setText(CustomMallTools.add(TextUtils.isEmpty(pagedataBean.getOther_fee_discount()) ? 0 : Float.parseFloat(pagedataBean.getOther_fee_discount()),Float.parseFloat(pagedataBean.getPoundage())) + "");
                        count_tv.setText(pagedataBean.getPay_amt());
                        pay_time_tv.setText(pagedataBean.getPay_time());
                        // The record's list is cast to ArrayList and replaces the adapter's list;
                        // notifyDataSetChanged then redraws the rows. A list of another List type
                        // would throw ClassCastException here.
                        violationAdapter.list = (ArrayList<ViolationOrders.DataBean.PagedataBean.ViolationListBean>) pagedataBean.getViolationList();
                        violationAdapter.notifyDataSetChanged();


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
                // Closes the dialog opened at the start of loadData.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * Holds the violations of the loaded order; list is replaced directly by the response
     * callback.
     */
    private class myAdapter extends RecyclerView.Adapter<myAdapter.myHolder> {
        private Context context;
        private ArrayList<ViolationOrders.DataBean.PagedataBean.ViolationListBean> list;

        public myAdapter(Context context) {
            this.context = context;
            list = new ArrayList<>();
        }

        @NonNull
        @Override
        public myHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new myHolder(LayoutInflater.from(context).inflate(R.layout.item_peccant_pay_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull myHolder holder, int position) {
            ViolationOrders.DataBean.PagedataBean.ViolationListBean violationListBean = list.get(position);
            holder.location.setText(violationListBean.getV_location());
            // Builds three lines: time, reason and fine amount. A positive v_degree appends a
            // points span; for example, v_degree 3 appends "|扣3分" after the fine.
            String data = "<span>" + violationListBean.getV_time() + "</span><br/>" +
                    "<span>" + violationListBean.getV_reason() + "</span><br/>" +
                    "<span>罚款" + violationListBean.getV_count() + "</span>";
            if (violationListBean.getV_degree() > 0)
                data += "<span>|扣" + violationListBean.getV_degree() + "分</span>";
            // A late fine that parses above zero adds a service-fee fragment after any points
            // text. For example, v_latefine "20" adds "服务费20元".
            if (!TextUtils.isEmpty(violationListBean.getV_latefine()) && Float.parseFloat(violationListBean.getV_latefine()) > 0) {

                data += "  服务费" + violationListBean.getV_latefine() + "元</span>";

            }
            holder.info.setText(Html.fromHtml(data));

        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (list == null ? 0 : list.size());

        }


        /**
         * Only location and info are filled; the divider line, select button, count/degree, reason
         * and state views are hidden once when the holder is created.
         */
        public class myHolder extends RecyclerView.ViewHolder {


            private TextView location;
            private Button select;
            private TextView info;
            private TextView state;
            private TextView count_degree;
            private TextView reason;

            public myHolder(View itemView) {
                super(itemView);
                location = itemView.findViewById(R.id.item_peccancy_pay_list_location);
                select = itemView.findViewById(R.id.item_peccant_pay_select);
                info = itemView.findViewById(R.id.item_peccancy_pay_list_info);
                state = itemView.findViewById(R.id.item_peccancy_pay_list_state);
                count_degree = itemView.findViewById(R.id.item_peccancy_pay_list_count_and_degree);
                reason = itemView.findViewById(R.id.item_peccancy_pay_list_reason);
                itemView.findViewById(R.id.line).setVisibility(View.GONE);
                select.setVisibility(View.GONE);
                count_degree.setVisibility(View.GONE);
                reason.setVisibility(View.GONE);
                state.setVisibility(View.GONE);
            }
        }
    }


}

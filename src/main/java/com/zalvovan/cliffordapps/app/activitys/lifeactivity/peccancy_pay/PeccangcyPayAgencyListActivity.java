/*
 * Lists violations that another screen stored in DataTransmitUtil under the key
 * "confirmViolation". initView sets up the RecyclerView and its adapter, then reads that shared
 * data into the activity's data field. The inner adapter reads data again on every count and bind
 * call, so the rows come from whatever the field holds when the list lays out. Each row shows the
 * violation reason, an HTML block with time, code and decision number, a red fine and points line,
 * and the location.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.ViolationList;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.confirmViolation;
import com.zalvovan.cliffordapps.app.utils.DataTransmitUtil;

public class PeccangcyPayAgencyListActivity extends CommonActivity {
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter; while it is null, getItemCount returns zero rows.
     */
    private confirmViolation.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccangcy_pay_agency_list);
        goBackEnable(true);
        setTitle("代办列表");
        initView();

    }

    private void initView() {

        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new myAdapter(this));
        // Assigned after the adapter is attached; this works because the adapter reads the field
        // on each call rather than copying it in its constructor.
        data = (confirmViolation.DataBean) DataTransmitUtil.getInstance().getData("confirmViolation");
    }

    private class myAdapter extends RecyclerView.Adapter<myAdapter.myHolder> {
        private Context context;

        public myAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public myHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new myHolder(LayoutInflater.from(context).inflate(R.layout.item_peccant_pay_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull myHolder holder, int position) {
            // The position indexes straight into data's violation list, which getItemCount also
            // sizes.
            ViolationList.violationData dataBean = data.getViolationList().get(position);
            holder.reason.setText(dataBean.getV_reason());
            // Three labelled lines: violation time, violation code and decision document number,
            // each ended by a line break.
            String d1 = "<span>违章时间  " + dataBean.getV_time() + "</span><br/>" +
                    "<span> 违章代码  " + dataBean.getV_code() + "</span><br/>" +
                    "<span>处罚决定书编号  " + dataBean.getV_archive() + "</span><br/>";

            holder.info.setText(Html.fromHtml(d1));
            String count = "";
            // Positive points are appended to the red fine text. For example, count 200 and degree
            // 3 give "罚款200 | 扣3分"; with zero points only "罚款200" is shown.
            if (dataBean.getV_degree() > 0) {
                count = "<span><font color=\"#ff4343\" >罚款" + dataBean.getV_count() + " | 扣" + dataBean.getV_degree() + "分</font></span><br/>";

            } else {
                count = "<span><font color=\"#ff4343\" >罚款" + dataBean.getV_count() + "</font></span><br/>";
            }
            holder.count_degree.setText(Html.fromHtml(count));
            holder.location.setText(dataBean.getV_location());
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.getViolationList().size();
        }


        /**
         * Only the select button and state view are hidden here; unlike the order-detail list,
         * reason and count_degree stay visible and are filled in onBindViewHolder.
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
                select.setVisibility(View.GONE);
                state.setVisibility(View.GONE);


            }


        }


    }

}

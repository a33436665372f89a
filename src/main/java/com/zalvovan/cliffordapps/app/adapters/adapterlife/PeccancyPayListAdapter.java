/*
 * Shows a list of traffic violation records, each row with a selection button, and keeps the set
 * of selected row positions. A record with pay status 0 shows the button and a black state label.
 * Any other record hides the button, shows a gray label and appends its v_blsm text in a second
 * color. A button click, setSelectAll and clearSelected each change the set and then call the
 * abstract OnSelectedListener hook, so the subclass can react to every selection change. setData
 * replaces the list but leaves the set as it is.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.ViolationList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class PeccancyPayListAdapter<T> extends RecyclerView.Adapter<PeccancyPayListAdapter.myHolder> {
    private Context context;
    /**
     * Null until setData is first called; getItemCount and setSelectAll both treat null as an
     * empty list.
     */
    private ArrayList<ViolationList.violationData> data;
    /**
     * Holds adapter positions, not record identities, so an entry refers to whatever record sits
     * at that index of data.
     */
    private Set<Integer> selected_set;

    public PeccancyPayListAdapter(Context context) {
        this.context = context;
        selected_set = new HashSet<>();
    }

    @Override
    public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new myHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_peccant_pay_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final PeccancyPayListAdapter.myHolder holder, final int position) {
        // Shadows the data field; from here on, data means the single record at this position.
        final ViolationList.violationData data = this.data.get(position);
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The set is updated from the button's state before the state is flipped on the
                // next line, so the set and the button stay in step.
                if (holder.select.isSelected()) {
                    selected_set.remove(position);
                } else {
                    selected_set.add(position);
                }
                holder.select.setSelected(!holder.select.isSelected());
                PeccancyPayListAdapter.this.OnSelectedListener();
            }
        });

        holder.reason.setText(data.getV_reason());

        // Three labeled lines separated by <br/> and rendered through Html.fromHtml, so the markup
        // becomes line breaks and is not shown as text.
        String info = "<span>违章时间  " + data.getV_time() + "</span><br/><span> 违章代码  "
                + data.getV_code() + "</span><br/><span>处罚决定书编号  "
                + data.getV_archive() + "</span><br/>";
        holder.info.setText(Html.fromHtml(info));

        String count_and_degree = "<span><font color=\"#ff4343\" >罚款"+data.getV_count() + "</font></span><br/>";
        // The points part is added only for a positive degree. For example, count 200 with degree
        // 3 shows both the fine and "扣3分", while degree 0 shows only the fine.
        if (data.getV_degree() > 0) {
            count_and_degree = "<span><font color=\"#ff4343\" >罚款" + data.getV_count() + " | 扣" + data.getV_degree() + "分</font></span><br/>";
        }
        // Recycled holders keep their last selected state, so each bind sets the button's selected
        // state from the set in both branches.
        if (data.getPay_status() == 0) {
            if (selected_set.contains(position)) {
                holder.select.setSelected(true);
            } else {
                holder.select.setSelected(false);
            }
            holder.select.setVisibility(View.VISIBLE);
            holder.state.setText("可办理");
            holder.state.setTextColor(Color.BLACK);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so rows that cannot be selected
            // keep the same layout as rows that can.
            holder.select.setVisibility(View.INVISIBLE);
            holder.state.setText("不可办理");
            holder.state.setTextColor(Color.GRAY);
            count_and_degree += "<span><font color=\"#ffbf23\" >" + data.getV_blsm() + "</font></span><br/>";
        }
        holder.count_degree.setText(Html.fromHtml(count_and_degree));
        holder.location.setText(data.getV_location());
    }

    public class myHolder extends RecyclerView.ViewHolder {
        private TextView location;
        private Button select;
        private TextView info;
        private TextView state;
        private TextView count_degree;
        private TextView reason;

        public myHolder(View itemView) {
            super(itemView);
            this.location = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_location);
            this.select = (Button) itemView.findViewById(R.id.item_peccant_pay_select);
            this.info = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_info);
            this.state = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_state);
            this.count_degree = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_count_and_degree);
            this.reason = (TextView) itemView.findViewById(R.id.item_peccancy_pay_list_reason);
        }
    }

    /**
     * Rebuilds the set from scratch and adds only indices whose pay status is 0. Null or empty
     * data leaves the set empty. notifyDataSetChanged redraws every button from the new set.
     */
    public void setSelectAll() {
        selected_set.clear();
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i).getPay_status() == 0) {
                selected_set.add(i);
            }
        }
        notifyDataSetChanged();
        OnSelectedListener();
    }

    /**
     * Existing selections are not cleared, so any positions still in the set now apply to the new
     * list's rows at the same indices.
     */
    public void setData(ArrayList<ViolationList.violationData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        selected_set.clear();
        notifyDataSetChanged();
        OnSelectedListener();
    }

    /**
     * Package-private, so a subclass must be in this package. The adapter calls it after every
     * change to the selection set.
     */
    abstract void OnSelectedListener();

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }
}

/*
 * Shows return-type options as single-choice chips, each built in code as a TextView inside a
 * padded LinearLayout, with the chosen chip marked by setSelected. selected_index holds the chosen
 * position, and -1 means none. A tap on a row or a call to setSelected_index updates it, passes
 * the chosen bean to the abstract OnClickListener that the subclass implements, and redraws every
 * row. setReturnTypeBeans swaps the backing list without refreshing, so the new items appear only
 * after a notify call or a later selection change.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.model.JDAfterTypesBean;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class JDMallRadiusAdapter extends RecyclerView.Adapter<JDMallRadiusAdapter.MyHolder> {

    private int selected_index = -1;

    private List<JDAfterTypesBean.ContentBean.ReturnTypeBean> returnTypeBeans = new ArrayList<>();


    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        linearLayout.setPadding(0,0,SizeUtils.dp2px(10),SizeUtils.dp2px(10));
        TextView tx = new TextView(parent.getContext());
        tx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tx.setBackgroundResource(R.drawable.selector_jd_order_invoice);
        tx.setTextColor(ContextCompat.getColorStateList(parent.getContext(), R.color.selector_jd_order_textcolor));
        linearLayout.addView(tx);
        return new MyHolder(linearLayout);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MyHolder(View itemView) {
            super(itemView);
            textView=(TextView) ((LinearLayout)itemView).getChildAt(0);
        }
    }


    public void setReturnTypeBeans(List<JDAfterTypesBean.ContentBean.ReturnTypeBean> returnTypeBeans) {
        this.returnTypeBeans = returnTypeBeans;
    }

    public void setSelected_index(int selected_index) {
        // Returning early on an unchanged index stops OnClickListener firing twice for the same
        // choice and skips a needless redraw.
        if (selected_index==this.selected_index)return;
        this.selected_index = selected_index;
        // A negative index clears the choice without calling OnClickListener. A non-negative index
        // must lie inside the current list, or get throws IndexOutOfBoundsException.
        if (selected_index>=0){
            OnClickListener(returnTypeBeans.get(selected_index));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        holder.textView.setText(returnTypeBeans.get(position).getName());
        if (selected_index==position){
            holder.textView.setSelected(true);
        }else {
            holder.textView.setSelected(false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does not check whether the row is already chosen, so tapping the selected
                // chip calls OnClickListener again, unlike setSelected_index.
                selected_index=position;
                OnClickListener(returnTypeBeans.get(position));
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return returnTypeBeans.size();
    }

    public abstract void OnClickListener(JDAfterTypesBean.ContentBean.ReturnTypeBean returnTypeBeans);
}

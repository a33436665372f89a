/*
 * Builds a list of selectable text chips in code instead of from a layout file. onCreateViewHolder
 * wraps one TextView in a LinearLayout, and MyHolder finds that TextView again as child zero, so
 * the two must keep the same view structure. onBindViewHolder gives every row the same text in the
 * selected state, and getItemCount returns a constant row count.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;

public class JDMallImageAdapter extends RecyclerView.Adapter<JDMallImageAdapter.MyHolder> {

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout linearLayout = new LinearLayout(parent.getContext());
        // dp2px turns 10dp into pixels, and the padding goes on the right and bottom only, which
        // puts space between neighbouring chips.
        linearLayout.setPadding(0,0,SizeUtils.dp2px(10),SizeUtils.dp2px(10));
        TextView tx = new TextView(parent.getContext());
        tx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tx.setBackgroundResource(R.drawable.selector_jd_order_invoice);
        // The text color is a color state list, so it changes with view state such as the selected
        // flag set during binding.
        tx.setTextColor(ContextCompat.getColorStateList(parent.getContext(), R.color.selector_jd_order_textcolor));
        linearLayout.addView(tx);
        return new MyHolder(linearLayout);
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MyHolder(View itemView) {
            super(itemView);
            // The cast relies on onCreateViewHolder adding the TextView as the first and only
            // child of the LinearLayout.
            textView=(TextView) ((LinearLayout)itemView).getChildAt(0);
        }
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.textView.setText("测试测试");
        holder.textView.setSelected(true);
    }

    @Override
    public int getItemCount() {
        return 5;
    }
}

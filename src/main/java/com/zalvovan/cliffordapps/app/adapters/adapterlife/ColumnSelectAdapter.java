/*
 * Lays out a fixed grid of ten rows: one header across the full width and nine bordered text
 * cells, all built in code rather than inflated. getItemViewType picks the header by position. The
 * span lookup installed on attach uses that same check to stretch the header across all grid
 * columns. Text is set when each view is created, so binding has nothing to do.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import org.xutils.common.util.DensityUtil;

/**
 * 栏目选择
 */
public class ColumnSelectAdapter extends RecyclerView.Adapter<ColumnSelectAdapter.holderView>{

    private Context context;
    /**
     * getItemViewType only ever returns HEAD; other positions get the default type from super.
     */
    private int HEAD = 1,CELL = 2;

    public ColumnSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position falls through to the base type, 0.
        if(position == 0)
             return HEAD;
        return super.getItemViewType(position);
    }

    @Override
    public holderView onCreateViewHolder(final ViewGroup parent, int viewType) {
        if(viewType == HEAD){
            //head
            LinearLayout headLayout = new LinearLayout(context);
            // The header is 35 dp tall, converted to pixels.
            headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(35)));
            headLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
            TextView  headView = new TextView(context);
            headView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT));
            headView.setGravity(Gravity.CENTER);
            headLayout.addView(headView);
            headView.setText("大萨达大所多");
            return new holderView(headLayout);
        }

        //cell
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each cell gets a 10 dp margin on every side, converted to pixels.
        int margin = DensityUtil.dip2px(10);
        param.setMargins(margin,margin,margin,margin);
        layout.setLayoutParams(param);

        TextView cell = new TextView(context);
        cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        cell.setBackgroundResource(R.drawable.selector_shape_border_red);
        cell.setTextSize(14);
        cell.setMaxLines(1);
        cell.setGravity(Gravity.CENTER);
        cell.setText("测试测试");
        layout.addView(cell);
        return new holderView(layout);
    }

    @Override
    public void onBindViewHolder(holderView viewholder, int position) {

    }

    @Override
    public int getItemCount() {
        // One header plus nine cells.
        return 10;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is set only if a GridLayoutManager is already attached when the adapter is
        // attached, so the layout manager must be set before setAdapter. With any other layout
        // manager nothing changes.
        if(layoutManager instanceof GridLayoutManager){
            final GridLayoutManager manager = (GridLayoutManager) layoutManager;
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // For example, with a span count of 3, position 0 takes 3 spans and each cell
                    // takes 1, so the nine cells fill three rows of three.
                    if(getItemViewType(position)==HEAD)
                        return manager.getSpanCount();
                    return 1;
                }
            });
        }

    }

    protected class holderView extends RecyclerView.ViewHolder{
        public holderView(View itemView) {
            super(itemView);
        }
    }
}

/*
 * Extends the header/footer adapter for grid layouts. Header and footer rows span the full width
 * in GridLayoutManager and StaggeredGridLayoutManager. Binding picks the header or footer view
 * from mHeaders or mFooters; any other position goes to onBindViewHolderHF with the wrapped
 * position from getRealPosition.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

public class JDRecyclerAdapterWithHF extends RecyclerAdapterWithHF {
    public JDRecyclerAdapterWithHF(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    /**
     * Staggered grids read span settings from each item's layout params, so the full span is set
     * when a header or footer view is attached.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        int itemViewType = getItemViewType(position);
        if(TYPE_FOOTER == itemViewType|| TYPE_HEADER == itemViewType){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if(null != layoutParams && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
            }
        }

    }

    public boolean isFootHF(int position){
        return  isFooter(position);
    }

    public boolean isHeadHF(int position){
        return  isHeader(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a GridLayoutManager, header and footer rows take every span and normal items take
        // one. For example, with 3 columns a header gets 3.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return TYPE_FOOTER != getItemViewType(position)
                            && TYPE_HEADER != getItemViewType(position)
                            ? 1 : gridManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            View headerView = mHeaders.get(position);
            prepareHeaderFooter((HeaderFooterViewHolder) holder, headerView);
        } else if (isFooter(position)) {
            // The footer index is the position minus getItemCountHF() and the header count. For
            // example, with 2 headers and getItemCountHF() returning 5, position 7 maps to footer
            // 0.
            View footerView = mFooters.get(position - getItemCountHF() - mHeaders.size());
            prepareHeaderFooter((HeaderFooterViewHolder) holder, footerView);
        } else {
            onBindViewHolderHF(holder, getRealPosition(position));
        }
    }
}

/*
 * Shows a shop's promotion tags as RecyclerView rows, each with a colored one-character icon and a
 * title. Only two rows are shown unless the list is expanded. The caller fills the public list
 * directly and toggles the cap through setShowAll.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmall.MallFoodCourtMod;

import java.util.ArrayList;

public class MallFoodCourtYouhuiAdapter extends RecyclerView.Adapter<MallFoodCourtYouhuiAdapter.MallFoodCourtYouhuiViewHolder> {
    /**
     * Filled by the caller after construction; the adapter reads it as is.
     */
    public ArrayList<MallFoodCourtMod.YouhuiItem> list = new ArrayList<>();
    public boolean isShowAll = false;
    private final Context context;


    public MallFoodCourtYouhuiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MallFoodCourtYouhuiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MallFoodCourtYouhuiAdapter.MallFoodCourtYouhuiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mall_food_court_youhui, null));
    }

    @Override
    public void onBindViewHolder(MallFoodCourtYouhuiViewHolder holder, int position) {
        MallFoodCourtMod.YouhuiItem item = list.get(position);

        holder.tvYouhuiIcon.setText(item.iconName);
        holder.tvYouhuiIcon.setBackgroundResource(item.iconBgColorResId);
        holder.tvYouhuiTitle.setText(item.title);


    }

    @Override
    public int getItemCount() {
        // Returns the full size when expanded or when there are fewer than two items, otherwise 2.
        // Five collapsed tags give 2, expanded they give 5.
        return isShowAll || list.size() < 2 ? list.size() : 2;
    }

    public class MallFoodCourtYouhuiViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvYouhuiIcon;
        private final TextView tvYouhuiTitle;

        public MallFoodCourtYouhuiViewHolder(View view) {
            super(view);
            tvYouhuiIcon = view.findViewById(R.id.tvYouhuiIcon);
            tvYouhuiTitle = view.findViewById(R.id.tvYouhuiTitle);
        }
    }

    /**
     * Rebinds the whole list so that getItemCount is read again with the new cap.
     */
    public void setShowAll(boolean isAll) {
        isShowAll = isAll;
        notifyDataSetChanged();
    }
}

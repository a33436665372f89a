/*
 * Shows a two-level category list, with group titles and their sub-items, on top of
 * SecondaryListAdapter. It tracks a single selection through selectGroupIndex and
 * selectChildIndex. getTypeId turns that selection into a map of query parameters, which
 * OnRefreshListen receives. Clicking a sub-item moves both indices and rebinds the list. Rebinding
 * the selected row then fires the listener. setData resets the selection to the first group before
 * passing the new tree to notifyNewData.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class MallGoodsTypeRecyclerAdapter extends SecondaryListAdapter<MallGoodsTypeRecyclerAdapter.GroupItemViewHolder, MallGoodsTypeRecyclerAdapter.SubItemViewHolder> {
    /**
     * Each entry holds a group title as a String and that group's child beans, which are used as
     * sub-items.
     */
    private List<SecondaryListAdapter.DataTree<String, MallTypeModel.ContentBean.TypeListBean.ChildListBean>> dts = new ArrayList<>();
    private Context context;

    public MallGoodsTypeRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DataTree<String, MallTypeModel.ContentBean.TypeListBean.ChildListBean>> dts) {
        this.dts = dts;

        // The old indices could point past the end of a shorter new tree, so they are reset before
        // notifyNewData triggers binding and getTypeId.
        selectGroupIndex = 0;
        selectChildIndex = 0;

        notifyNewData(this.dts);
    }

    /**
     * Returns null, not an empty map, when there is no data, so callers must check for it. A group
     * without children reports its own id. If it is DataTree.Promotion, for example with id 5, the
     * result is typeId "0", promotionType "5" and infoKey "5". A non-promotion group gives
     * promotionType "0" and typeId equal to the id. A group with children reports the selected
     * child's typeid, and selectChildIndex must be valid for that group.
     */
    public HashMap<String, String> getTypeId() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (dts == null || dts.size() == 0) {
            return null;
        }
        if (dts.get(selectGroupIndex).getSubItems().size() == 0) {
            if (dts.get(selectGroupIndex).getGroupType() == DataTree.Promotion) {
                map.put("typeId", "0");
                map.put("promotionType", "" + dts.get(selectGroupIndex).getGroupItemId());
                map.put("infoKey", "" + dts.get(selectGroupIndex).getGroupItemId());
            } else {
                map.put("promotionType", "0");
                map.put("typeId", "" + dts.get(selectGroupIndex).getGroupItemId());
                map.put("infoKey", "" + dts.get(selectGroupIndex).getGroupItemId());
            }

        } else {
            map.put("promotionType", "0");
            map.put("typeId", "" + dts.get(selectGroupIndex).getSubItems().get(selectChildIndex).getTypeid());
            map.put("infoKey", "" + dts.get(selectGroupIndex).getSubItems().get(selectChildIndex).getTypeid());

        }
        return map;
    }


    @Override
    public RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent) {
        // 10 dp is converted to pixels for all four paddings.
        int textViewHorizontalPadding = DensityUtil.dip2px(10),
                textViewVerticalPadding = DensityUtil.dip2px(10);
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setPadding(textViewHorizontalPadding, textViewVerticalPadding,
                textViewHorizontalPadding, textViewVerticalPadding);
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.color.background);
        return new GroupItemViewHolder(textView);
    }

    @Override
    public RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_store_culumn_view, parent, false);
        return new SubItemViewHolder(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onGroupItemBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        // The cast holds because groupItemViewHolder always creates a GroupItemViewHolder.
        GroupItemViewHolder holder = (MallGoodsTypeRecyclerAdapter.GroupItemViewHolder) genericHolder;
        holder.title.setText(dts.get(position).getGroupItem());
        // The listener runs on every bind of the selected childless group. That includes scrolling
        // and notifyDataSetChanged, not only user actions.
        if (position == selectGroupIndex) {
            holder.title.setTextColor(Color.RED);
            //有2级分类才自动发送搜索命令，只有1级分类不自动发送命令,自己发
            if(dts.get(selectGroupIndex).getSubItems().size() == 0) {
                if (onRefreshListen != null) {
                    onRefreshListen.onReFreshListen(getTypeId());
                }
            }

        } else {
            holder.title.setTextColor(Color.BLACK);
        }
    }

    /**
     * Group clicks leave the selection unchanged. Only onSubItemClick moves the indices.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onGroupItemClick(Boolean isExpand, MallGoodsTypeRecyclerAdapter.GroupItemViewHolder holder, int position) {

    }

    @Override
    public void onSubItemBindViewHolder(RecyclerView.ViewHolder genericHolder, int groupPosition, int childPosition) {
        SubItemViewHolder holder = (SubItemViewHolder) genericHolder;
        holder.title.setText(dts.get(groupPosition).getSubItems().get(childPosition).getTypename());
        // The selected child gets a marker and red text and fires the listener on every bind.
        // Other rows are reset explicitly because holders are recycled.
        if (groupPosition == selectGroupIndex && selectChildIndex == childPosition) {
            holder.select.setVisibility(View.VISIBLE);
            holder.title.setTextColor(Color.RED);
            if (onRefreshListen != null) {
                onRefreshListen.onReFreshListen(getTypeId());
            }
        } else {
            holder.select.setVisibility(View.GONE);
            holder.title.setTextColor(Color.BLACK);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSubItemClick(MallGoodsTypeRecyclerAdapter.SubItemViewHolder holder, int groupPosition, int childPosition) {
        // Both indices are set together because a child index only means something within its
        // group.
        selectChildIndex = childPosition;
        selectGroupIndex = groupPosition;

        notifyDataSetChanged();//这里如果不刷新，就不会自动重画界面
    }

    /**
     * The item view itself is the TextView built in groupItemViewHolder, so it is cast directly
     * instead of looked up by id.
     */
    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public GroupItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView;
        }
    }

    public static class SubItemViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView select;

        public SubItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.mall_type_culumn_text);
            select = (ImageView) itemView.findViewById(R.id.mall_type_culumn_selet);
        }
    }

    /**
     * Stays null until setOnRefreshListen is called. Every bind checks it before calling.
     */
    private OnRefreshListen onRefreshListen;

    public interface OnRefreshListen {
        public void onReFreshListen(HashMap<String, String> map);
    }

    public void setOnRefreshListen(OnRefreshListen onRefreshListen) {
        this.onRefreshListen = onRefreshListen;
    }
}

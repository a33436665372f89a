/*
 * Flattens a list of DataTree groups into RecyclerView positions. Each group takes one position,
 * and while its flag in groupItemStatus is true, its sub items follow it. locate maps a position
 * back to a group index and a sub index; getItemViewType and onBindViewHolder rely on it, and
 * getItemCount does the same walk, so dataTrees and the flags must stay the same length, which
 * notifyNewData keeps. Subclasses supply the holders, the binding and the click handling. A group
 * click toggles its flag and updates the selection fields before the callback runs.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermall;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level RecyclerView list: each group row is followed by its sub rows while the group is
 * open. A tap on a group opens or closes it and selects it (with its first sub row); a tap on a
 * sub row is handed to onSubItemClick. The selected group starts open.
 */
public abstract class SecondaryListAdapter<GVH, SVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are the view types getItemViewType returns; onCreateViewHolder uses them to choose the
     * group factory or the sub factory.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_SUB = 1;

    /**
     * notifyNewData opens the group at selectGroupIndex, so setting it before new data arrives
     * chooses which group starts open.
     */
    protected int selectGroupIndex = 0;
    protected int selectChildIndex = 0;

    private List<? extends DataTree> dataTrees = new ArrayList<>();
    /**
     * One flag per group, true while the group is open; notifyNewData rebuilds it to match
     * dataTrees.
     */
    private List<Boolean> groupItemStatus = new ArrayList<>();

    public abstract RecyclerView.ViewHolder groupItemViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder subItemViewHolder(ViewGroup parent);

    public abstract void onGroupItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex);

    public abstract void onGroupItemClick(Boolean isExpand, GVH holder, int groupItemIndex);

    public abstract void onSubItemBindViewHolder(RecyclerView.ViewHolder holder, int groupItemIndex, int subItemIndex);

    public abstract void onSubItemClick(SVH holder, int groupItemIndex, int subItemIndex);

    public void notifyNewData(List<? extends DataTree> data) {
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        dataTrees = data == null ? new ArrayList<DataTree>() : data;
        groupItemStatus = new ArrayList<>();
        for (int i = 0; i < dataTrees.size(); i++) {
            // Only the group whose index equals selectGroupIndex starts open; if that index is
            // past the end, all groups start closed.
            groupItemStatus.add(i == selectGroupIndex);
        }
        notifyDataSetChanged();
    }

    /**
     * The group index and sub index (-1 for the group row itself) shown at a position.
     */
    private int[] locate(int position) {
        // Walks the groups while counting positions. With group 0 open with 2 subs and group 1
        // closed, position 0 gives {0,-1}, 1 gives {0,0}, 2 gives {0,1} and 3 gives {1,-1}; any
        // position past the end gives {-1,-1}.
        int count = 0;
        for (int g = 0; g < dataTrees.size(); g++) {
            if (count == position) {
                return new int[]{g, -1};
            }
            count++;
            if (groupItemStatus.get(g)) {
                int subs = dataTrees.get(g).getSubItems().size();
                // count is at most position here, so position - count is the sub index counted
                // from 0.
                if (position < count + subs) {
                    return new int[]{g, position - count};
                }
                count += subs;
            }
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        // This must count the same way locate walks, or bound positions would map to the wrong
        // rows.
        int count = 0;
        for (int g = 0; g < dataTrees.size(); g++) {
            count++;
            if (groupItemStatus.get(g)) {
                count += dataTrees.get(g).getSubItems().size();
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The walk is redone on every call, so its cost grows with the number of groups and open
        // sub rows.
        return locate(position)[1] == -1 ? TYPE_GROUP : TYPE_SUB;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? groupItemViewHolder(parent) : subItemViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The indexes are resolved at bind time and captured by the listeners; every group click
        // calls notifyDataSetChanged, so rows are rebound and the captured indexes refreshed.
        final int[] at = locate(position);
        if (at[1] == -1) {
            onGroupItemBindViewHolder(holder, at[0]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the clicked group is toggled and the others keep their state, so
                    // several groups can be open at once.
                    boolean isExpand = !groupItemStatus.get(at[0]);
                    groupItemStatus.set(at[0], isExpand);
                    selectGroupIndex = at[0];
                    // The sub selection goes back to the first sub row of the group just selected.
                    selectChildIndex = 0;
                    // The list is refreshed before the callback, so the subclass handles the click
                    // with the new open state and selection already in place.
                    notifyDataSetChanged();
                    // This cast is unchecked: holder is whatever groupItemViewHolder created, so
                    // GVH must match that type or a ClassCastException follows.
                    onGroupItemClick(isExpand, (GVH) holder, at[0]);
                }
            });
        } else {
            onSubItemBindViewHolder(holder, at[0], at[1]);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same unchecked cast: SVH must match the type that subItemViewHolder
                    // returns.
                    onSubItemClick((SVH) holder, at[0], at[1]);
                }
            });
        }
    }

    /**
     * One group: its title, its id, whether it is a goods type or a promotion, and its sub rows.
     */
    public static class DataTree<K, V> {
        /**
         * These are values for groupType; this adapter never reads groupType and leaves it to
         * subclasses.
         */
        public static final int Type = 0;
        public static final int Promotion = 1;

        private K groupItem;
        private String groupItemId;
        private int groupType;
        private List<V> subItems;

        public DataTree(K groupItem, String groupItemId, int groupType, List<V> subItems) {
            this.groupItem = groupItem;
            this.groupItemId = groupItemId;
            this.groupType = groupType;
            // A null sub list becomes an empty one, so getItemCount and locate can call size() on
            // every group.
            this.subItems = subItems == null ? new ArrayList<V>() : subItems;
        }

        public K getGroupItem() {
            return groupItem;
        }

        public String getGroupItemId() {
            return groupItemId;
        }

        public int getGroupType() {
            return groupType;
        }

        public List<V> getSubItems() {
            return subItems;
        }
    }
}

/*
 * Generic list adapter base where subclasses supply only bindView, while this class owns the
 * backing ArrayList and a single row layout. getView asks ViewHolder.bind to inflate the layout or
 * reuse the recycled row. It then hands the holder and the item at that position to bindView,
 * whose setter calls chain on the holder. The add, remove and clear helpers edit the list and call
 * notifyDataSetChanged so the list view redraws.
 */
package com.zalvovan.education.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class CBaseAdapter<T> extends BaseAdapter {

    /**
     * Backing list, held by the reference passed in. It may be null, which getCount treats as
     * empty and the add methods replace with a new list.
     */
    private ArrayList<T> mData;

    /**
     * Layout resource inflated for every row; the no-argument constructor leaves it 0.
     */
    private int mLayoutRes;


    public CBaseAdapter(ArrayList<T> data, int layoutRes) {
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }
    /**
     * Leaves mData null and mLayoutRes 0, so getCount reports 0 until setmData or add supplies
     * data.
     */
    public CBaseAdapter() {

    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their holder and cached child views; new rows are inflated against
        // parent without being attached to it.
        ViewHolder holder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * 绑定数据
     */
    public abstract void bindView(ViewHolder holder, T obj);

    public void add(T elem) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(elem);
        notifyDataSetChanged();
    }
    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the view shows the new
     * data only after the caller or a later mutator notifies.
     */
    public void setmData(ArrayList<T> elem){
        this. mData=elem;
    }
    public void add(int index, T elem) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(index, elem);
        notifyDataSetChanged();
    }

    public void remove(T elem) {
        if (mData != null) {
            mData.remove(elem);
        }
        notifyDataSetChanged();
    }

    /**
     * Index overload: with T as Integer, passing an int picks this one, while passing an Integer
     * object picks remove(T).
     */
    public void remove(int index) {
        if (mData != null) {
            mData.remove(index);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<T> getmData() {
        return mData;
    }

    /**
     * Per-row holder stored as the tag of its inflated view, so a recycled convertView leads back
     * to the same holder and its cache.
     */
    public static class ViewHolder {

        /**
         * Child views keyed by id and kept for the life of the row, so findViewById runs once per
         * id per row.
         */
        private SparseArray<View> mViews = new SparseArray<>();
        private int position;
        private View item;
        private Context context;

        private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
            this.context = context;
            View itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            itemView.setTag(this);
            item = itemView;
        }

        /**
         * A non-null convertView must carry a ViewHolder tag, which the constructor sets on every
         * view it inflates. Position is refreshed on each call because one holder serves different
         * items as rows scroll.
         */
        public static ViewHolder bind(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutRes);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.item = convertView;
            }
            holder.position = position;
            return holder;
        }

        /**
         * The return type is chosen by the caller through an unchecked cast, so asking for the
         * wrong View subclass fails with ClassCastException at the call site.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = item.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public View getItemView() {
            return item;
        }

        public int getItemPosition() {
            return position;
        }

        public ViewHolder setText(int viewId, CharSequence text) {
            View view = getView(viewId);
            // Views that are not TextViews are skipped without error.
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        public ViewHolder setImageResource(int viewId, int resId) {
            View view = getView(viewId);
            // Targets that are not ImageViews get the drawable as their background instead.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(resId);
            } else {
                view.setBackgroundResource(resId);
            }
            return this;
        }

        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = getView(viewId);
            view.setOnClickListener(listener);
            return this;
        }

        public ViewHolder setVisibility(int viewId, int visible) {
            View view = getView(viewId);
            view.setVisibility(visible);
            return this;
        }

        public ViewHolder setTag(int viewId, Object tag) {
            View view = getView(viewId);
            view.setTag(tag);
            return this;
        }
    }

}

/*
 * Provides a generic list adapter base class. getView hands each row to a ViewHolder and then
 * calls the subclass's bindView to fill it. The ViewHolder is created once per inflated row and
 * stored in the row's tag, and it caches child views by id in a SparseArray. Its chainable setters
 * write text, images, backgrounds, visibility, tags and listeners into those cached views. The
 * add, remove, clear and reload methods change the backing list and call notifyDataSetChanged, so
 * the list view rebinds.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvovan.education.R;

import java.util.ArrayList;

public abstract class MyCustomAdapter<T> extends BaseAdapter {

    /**
     * This may be null when the no-argument constructor is used; getCount then reports 0, and the
     * add methods create the list on first use.
     */
    private ArrayList<T> mData;
    private int mLayoutRes;

    public MyCustomAdapter() {
    }

    public MyCustomAdapter(ArrayList<T> mData, int mLayoutRes) {
        this.mData = mData;
        this.mLayoutRes = mLayoutRes;
    }

    @Override
    public int getCount() {
        return null != mData ? mData.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // There is no null check here, so this is only reached for positions below getCount.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses or creates the holder for this row, then lets the subclass fill it with the item
        // at the same position.
        ViewHolder viewHolder = ViewHolder.bind(parent.getContext(), convertView, parent, mLayoutRes, position);
        bindView(viewHolder, getItem(position));
        return viewHolder.getItemView();
    }

    /**
     * Subclasses set the row's content through the holder's setters; the holder's position is
     * already set to this row.
     */
    public abstract void bindView(ViewHolder holder, T obj);

    public void add(T element) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(element);
        notifyDataSetChanged();
    }

    public void add(int index, T element) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(index, element);
        notifyDataSetChanged();
    }


    /**
     * Removes only the first element equal to the argument; when nothing matches, the list is
     * unchanged but the view is still notified.
     */
    public void remove(T element) {
        if (mData != null) {
            mData.remove(element);
        }
        notifyDataSetChanged();
    }

    /**
     * The index must be within the list, or ArrayList throws IndexOutOfBoundsException.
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

    /**
     * mData must be non-null here. The old list object is emptied before being swapped for the new
     * one, so any other holder of that list sees it cleared.
     */
    public void reload(ArrayList<T> objects) {
        mData.clear();
        mData = objects;
        notifyDataSetChanged();
    }

    public static class ViewHolder {

        /**
         * Caches child views by id so each findViewById runs at most once per inflated row.
         */
        private SparseArray<View> mViews = new SparseArray<>();

        private View item;

        private int position;

        private int selectPosition;//选择列表的位置

       private Context context;

        /**
         * Only bind calls this constructor. Inflating with the parent but attachToRoot false
         * applies the parent's layout params without adding the view, and the tag links the view
         * back to this holder.
         */
        private ViewHolder(Context context, ViewGroup parent, int layoutRes) {
            this.context=context;
            View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            view.setTag(this);
            this.item = view;
        }

        public static ViewHolder bind(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutRes);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.item = convertView;
            }
            // The position is reassigned on every bind because a recycled holder moves between
            // rows; setType and selectItem depend on it.
            holder.position = position;

            return holder;
        }

        /**
         * The returned type is an unchecked cast, so asking for the wrong view type fails with
         * ClassCastException where the result is used.
         */
        public <T extends View> T getView(int id) {
            View v = mViews.get(id);
            if (null == v) {
                v = item.findViewById(id);
                mViews.put(id, v);
            }
            return (T) v;
        }

        public View getItemView() {
            return item;
        }

        public int getItemPosition() {
            return position;
        }

        /**
         * 把数据set到TextView上
         */
        public ViewHolder setText(int id, CharSequence value) {
            View v = getView(id);
            if (v instanceof TextView) {
                ((TextView) v).setText(value);
            }
            return this;
        }

        /**
         *  设置背景图片
         */
        public ViewHolder setImageResource(int id, int resId) {
            // A view that is not an ImageView gets the resource as its background instead.
            View v = getView(id);
            if (v instanceof ImageView) {
                ((ImageView) v).setImageResource(resId);
            }else{
                v.setBackgroundResource(resId);
            }
            return this;
        }

        /**
         * 设置背景颜色
         */
        public ViewHolder setType(int id){
            View v = getView(id);
            // Alternates row colours: position 0 gives (0+1)%2 = 1, so white_backgroud_color;
            // position 1 gives 2%2 = 0, so white.
            int color=(position+1)%2 == 1 ?R.color.white_backgroud_color:R.color.white;
            if (v instanceof ImageView) {
                ((ImageView) v).setBackgroundColor(context.getResources().getColor(color));
            }else{
                v.setBackgroundColor(context.getResources().getColor(color));
            }
            return this;
        }

        /**
         * 选择位置
         * @param selectPosition 点击后选择的位置
         */
        public ViewHolder selectItem(int id,int selectPosition){
            // Only marks the view selected when this row is the chosen position; the view must be
            // a RadioButton, or the cast throws.
            if(this.position==selectPosition){
                ((RadioButton)getView(id)).setSelected(true);
                this.selectPosition=selectPosition;
            }
            return this;
        }

        public void selectedItemChange(int selectPosition){
            this.selectPosition=selectPosition;
        }

        /**
         * 添加相应列表的监听事件
         */
        public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
            // Like the other setters, this returns the holder so calls can be chained.
            getView(id).setOnClickListener(listener);
            return this;
        }


        /**
         * 添加复选框选择的监听事件
         */
        public ViewHolder setCheckListener(int id, CompoundButton.OnCheckedChangeListener checkListener){
            ((RadioButton)getView(id)).setOnCheckedChangeListener(checkListener);
            return this;
        }

        /**
         * 设置是否显示
         *
         * @param visibility View.GONE / View.VISIBLE / View.INVISIBLE
         */
        public ViewHolder setVisibility(int id, int visibility) {
            getView(id).setVisibility(visibility);
            return this;
        }

        /**
         * 给tag赋值
         */
        public ViewHolder setTag(int id, Object value) {
            getView(id).setTag(value);
            return this;
        }

    }
}

/*
 * A dialog pinned to the bottom of the screen, showing a title above a list of rows, where each
 * row is a centred TextView that bindView fills from one item. setData hands the list to the inner
 * adapter, which redraws the rows, and a tapped row's position is passed to the registered
 * OnItemClickListener. The height helpers measure rows taken from the adapter, so they only take
 * effect after setData has supplied items. setItemHeight only affects rows the adapter creates
 * afterwards, so call it before setData.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class CListPop<T> extends Dialog {

    /**
     * Paddings are converted from dp to pixels when the object is built; the horizontal one also
     * pads the title and sets the left and right margins of each row's TextView.
     */
    private int itemPaddingTopAndBottom = DensityUtil.dip2px(15);
    private int itemPaddingLeftAndRight = DensityUtil.dip2px(5);

    /**
     * Fixed row height in pixels; 0 means rows wrap their content. getView reads it only when it
     * creates a new row, so rows that already exist keep their old height.
     */
    private int itemHeight = 0;
    /**
     * Keeps the list last passed to setData; the adapter holds its own reference to the same list.
     */
    private List data;
    private CListPopAdapter cListPopAdapter;

    private MaxHeightListVIew listView;

    public CListPop(@NonNull Context context) {
        this(context, R.style.my_dialog);
    }

    /**
     * Passes a pixel cap to the list view's setmMaxHeight; maxViewHeight sets the same value from
     * a row count instead of pixels.
     */
    public void setHeight(int height) {
        listView.setmMaxHeight(height);
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /**
     * Each constructor builds the whole view tree through initView, so listView and mTitle exist
     * before any setter is called.
     */
    public CListPop(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CListPop(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {


        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);


        mTitle = new TextView(context);

        mTitle.setBackgroundColor(Color.WHITE);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = Util.dip2px(MyApplication.getInstance(), 8);
        mTitle.setPadding(itemPaddingLeftAndRight, padding, itemPaddingLeftAndRight, padding);
        linearLayout.addView(mTitle);


        listView = new MaxHeightListVIew(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only the position is passed on; the adapter's getItem returns null, so the listener has
        // to look the item up in its own copy of the data.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(i);
                }
            }
        });
        // The adapter starts with an empty list, so getCount is 0 and maxViewHeight returns early
        // until setData is called.
        cListPopAdapter = new CListPopAdapter(context, new ArrayList());
        listView.setAdapter(cListPopAdapter);
        // With the divider height at 0, the divider terms in the height helpers add nothing unless
        // the height is changed through getListView.
        listView.setDividerHeight(0);
        linearLayout.addView(listView);
        setContentView(linearLayout);

        // Edits the window attributes to anchor the dialog at the bottom, full width and content
        // height, then applies them through onWindowAttributesChanged.
        android.view.Window win = this.getWindow();
        android.view.WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations(R.style.main_menu_animstyle);
        this.onWindowAttributesChanged(params);


        // The dialog closes on the back key and on a touch outside its content.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);


    }

    public MaxHeightListVIew getListView() {
        return listView;
    }

    private OnItemClickListener onItemClickListener;

    /**
     * The list must not be null, because the adapter's getCount calls size on it; each row is then
     * drawn through bindView.
     */
    public void setData(List<T> data) {
        this.data = data;
        cListPopAdapter.refresh(data);
    }

    private TextView mTitle;

    public void setmTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    /**
     * Caps the list at count rows of the first row's height, ignoring dividers. For example, a
     * first row measuring 48 px with count 4 gives a cap of 192 px.
     */
    public void maxViewHeight(int count) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        } else {
            View listItem = adapter.getView(0, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            int ss = listItem.getMeasuredHeight();
            listView.setmMaxHeight(ss * count);
        }
    }

    /**
     * Sets the list's layout height directly instead of a cap, sizing it to all rows when there
     * are fewer than count, otherwise to count rows.
     */
    public void setListViewHeightBasedOnChildren(int count) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int totalHeight = 0;
        // With 3 rows of 48 px and count 5, the loop sums 144 and adds two divider heights. With 5
        // or more rows, the other branch gives 48 × 5 plus five divider heights.
        if (listAdapter.getCount() < count) {//少于count个时按实际子项计算高度
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        } else {
            View listItem = listAdapter.getView(0, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            params.height = ((listItem.getMeasuredHeight() * count) + (listView.getDividerHeight() * count));
        }
        listView.setLayoutParams(params);
    }


    /**
     * Changes the height only when there are more than count rows; otherwise it reapplies the
     * current layout params unchanged, leaving the list at its own size.
     */
    public void setListViewHeightBasedOnChildrenX(int count) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (listAdapter.getCount() > count) {//多于count个时固定count个view的高度
            View listItem = listAdapter.getView(0, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            params.height = ((listItem.getMeasuredHeight() * count) + (listView.getDividerHeight() * count));
        }

        listView.setLayoutParams(params);
    }


    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int pos);
    }

    /**
     * Hook called for every row in getView, with the row's TextView and its item. Here it does
     * nothing, so rows stay empty unless a subclass overrides it.
     */
    public void bindView(TextView textView, T item) {

    }

    /**
     * Inner adapter that reads the outer itemHeight, itemPaddingLeftAndRight and bindView, so it
     * cannot be used apart from its dialog.
     */
    private class CListPopAdapter extends BaseAdapter {

        private List<T> data;
        private Context mContext;

        private CListPopAdapter(Context context, ArrayList list) {
            mContext = context;
            data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        public void refresh(List data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            holderView holderView;
            // A new row is built only when the list has no recycled view. Recycled rows reuse the
            // TextView stored in their tag, so layout settings made here apply only to newly
            // created rows.
            if (convertView == null) {

                LinearLayout linearLayout = new LinearLayout(mContext);

                linearLayout.setBackgroundColor(Color.WHITE);
                convertView = linearLayout;
                if(itemHeight != 0){
                    linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
                }else{
                    linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                }

                TextView tv = new TextView(mContext);
                linearLayout.addView(tv);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(itemPaddingLeftAndRight, 5, itemPaddingLeftAndRight, 5);
                tv.setLayoutParams(lp);

                tv.setGravity(Gravity.CENTER);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                tv.setTextColor(mContext.getResources().getColor(R.color.black));
                tv.setBackgroundResource(R.drawable.bn_white_bg_x);

                holderView = new holderView();
                holderView.textView = tv;
                convertView.setTag(holderView);
            } else {
                holderView = (holderView) convertView.getTag();
            }
            // The item is bound on every call, including for reused rows, so a row always shows
            // the item at its current position.
            bindView(holderView.textView, data.get(position));
            return convertView;
        }


        private class holderView {
            private TextView textView;
        }
    }


}

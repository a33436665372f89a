/*
 * Shows a list of strings in a full-width dialog at the bottom of the screen and reports taps by
 * row position. setData passes the strings to an inner adapter that builds centered TextView rows.
 * setItemHeight fixes the row height, and setHeight or maxViewHeight cap the list's height.
 * bindView is an empty hook that getView calls for each row after setting its text.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.MaxHeightListVIew;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

/**
 * 多功能的
 */

public class CTypesPop extends Dialog {

    private MaxHeightListVIew listView;
    /**
     * The list last passed to setData; the adapter keeps the same reference.
     */
    private ArrayList data;
    private CTypesPopAdapter cTypesPopAdapter;
    private OnItemClickListener onItemClickListener;

    public CTypesPop(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CTypesPop(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public CTypesPop(@NonNull Context context) {
        // The one-argument constructor applies the my_dialog style.
        this(context, R.style.my_dialog);
    }

    /**
     * Caps the list height at this many pixels, regardless of row count.
     */
    public void setHeight(int height) {

        listView.setmMaxHeight(height);
    }

    /**
     * Only rows created after this call use the height, because recycled rows keep their layout
     * params; set it before setData.
     */
    public void setItemHeight(int height) {
        itemHeight = height;
    }

    private int itemHeight = 0;

    /**
     * The adapter starts with an empty list, so the dialog shows no rows until setData is called.
     */
    private void initView(Context context) {
        listView = new MaxHeightListVIew(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    // Only the position is reported; callers look the value up in the list they
                    // gave to setData.
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
        cTypesPopAdapter = new CTypesPopAdapter(context, new ArrayList<String>());
        listView.setAdapter(cTypesPopAdapter);
        setContentView(listView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        // The bottom gravity, full width and wrap-content height only take effect once passed
        // through onWindowAttributesChanged.
        onWindowAttributesChanged(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }

    public MaxHeightListVIew getListView() {
        return listView;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        cTypesPopAdapter.refresh(data);
    }

    /**
     * Empty by default; subclasses can style each row here after its text is set.
     */
    public void bindView(TextView textView, int position) {

    }

    /**
     * Measures row 0 with unspecified size (measure(0, 0)) and caps the list at that height times
     * number, e.g. a 40 px row with number 5 gives 200 px. It returns early when there are no
     * rows, so call it after setData; every row is assumed as tall as the first.
     */
    public void maxViewHeight(int number) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null || listAdapter.getCount() == 0) {
            return;
        }
        //需要手动进行计算,首先取到单个itemView,进行他的高度的测量
        View itemView = listAdapter.getView(0, null, listView);
        itemView.measure(0, 0);
        int itemHeight = itemView.getMeasuredHeight();
        listView.setmMaxHeight(itemHeight * number);
    }


    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public OnItemClickListener getOnItemClickListener() {

        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private class CTypesPopAdapter extends BaseAdapter {
        private ArrayList<String> data;
        private Context mcontext;

        public CTypesPopAdapter(Context context, ArrayList<String> data) {
            this.mcontext = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // No item objects are exposed; taps go through the position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void refresh(ArrayList<String> data) {
            this.data = data;
            notifyDataSetChanged();

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holderView holder;
            if (convertView == null) {
                convertView = new TextView(mcontext);
                // An itemHeight of 0 means rows wrap their text height.
                if (itemHeight != 0) {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                } else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                ((TextView) convertView).setGravity(Gravity.CENTER);
                ((TextView) convertView).setTextColor(mcontext.getResources().getColor(R.color.black));
                ((TextView) convertView).setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
                convertView.setBackgroundResource(R.color.white);
                holder = new holderView();
                holder.textView = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (holderView) convertView.getTag();
            }

            holder.textView.setText(data.get(position));
            // bindView runs after the text is set, so a subclass can override styling on both new
            // and recycled rows.
            bindView(holder.textView, position);
            return convertView;
        }

        private class holderView {
            private TextView textView;
        }
    }
}

/*
 * Bottom-anchored list-choice dialog whose rows are filled in by subclasses. initView inflates a
 * layout with a title, a height-capped list and a cancel button, and setData hands the backing
 * list to the inner adapter. The adapter builds centred TextView rows and passes each one, with
 * its position, to the abstract bindView. Row taps are forwarded by position to the registered
 * OnItemClickListener. setItemHeight must be called before rows are first created, because the
 * height is read only when a new row view is made.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.utils.MaxHeightListVIew;
import com.zalvovan.education.R;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public abstract class CCustomDialog extends Dialog {
    private MaxHeightListVIew listView;
    private TextView ctitleTv;
    private TextView cancelTv;
    private CTypesPopAdapter cTypesPopAdapter;
    //自定义item高度
    private int itemHeight = 0;
    private OnItemClickListener onItemClickListener;
    /**
     * Last list passed to setData; the adapter keeps its own reference for drawing.
     */
    private ArrayList data;
    /**
     * Uses the my_dialog theme and delegates to the two-argument constructor, which runs initView.
     */
    public CCustomDialog(@NonNull Context context) {
        this(context, R.style.my_dialog);
    }
    /**
     * Caps the list height through MaxHeightListVIew, so longer lists scroll instead of stretching
     * the dialog.
     */
    public void setHeight(int height){
        listView.setmMaxHeight(height);
    }
    public void setItemHeight(int itemHeight){
        this.itemHeight = itemHeight;
    }
    public void setCtitleTv(String title){
        ctitleTv.setText(title);
    }
    public CCustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected CCustomDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);

    }

    /**
     * Every constructor calls this before returning, so the views and the adapter exist before any
     * setter such as setCtitleTv or setHeight can run.
     */
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(com.zalvovan.cliffordapps.app.R.layout.custom_list_choice_dialog,null);
        listView = view.findViewById(com.zalvovan.cliffordapps.app.R.id.custom_list_choice_listview);
        ctitleTv = view.findViewById(com.zalvovan.cliffordapps.app.R.id.custom_list_choice_title);
        cancelTv = view.findViewById(com.zalvovan.cliffordapps.app.R.id.custom_list_choice_cancel);
        // The listener is read at click time, so it may be set after the dialog is built; with
        // none set, taps do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener!=null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        // Starts with an empty list, so getCount is 0 until setData supplies rows.
        cTypesPopAdapter = new CTypesPopAdapter(context, new ArrayList<String>());
        listView.setAdapter(cTypesPopAdapter);
        setContentView(view);
        // Window attributes are applied after setContentView: full width, content height, pinned
        // to the screen bottom, with the menu animation style.
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(com.zalvovan.cliffordapps.app.R.style.main_menu_animstyle);
        // Pushes the modified attributes to the window.
        this.onWindowAttributesChanged(lp);
        // Both the back key and a touch outside the dialog close it.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * Replaces the adapter's list and redraws it; bindView indexes by position, so it must read
     * the same list given here.
     */
    public void setData(ArrayList data){
        this.data = data;
        cTypesPopAdapter.refresh(data);
    }
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClickListener(int position);
    }
    /**
     * Tracks only the row count; the text of each row comes from the enclosing dialog's bindView.
     */
    private class CTypesPopAdapter extends BaseAdapter {
        private Context mcontext;
        private ArrayList data;
        public  CTypesPopAdapter(Context mcontext, ArrayList<String> data){
            this.mcontext = mcontext;
            this.data = data;
        }
        @Override
        public int getCount() {
            // Needs a non-null list, since setData passes its argument straight through refresh.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        public void refresh(ArrayList data){
            this.data = data;
            notifyDataSetChanged();
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            holderView holderView;
            // A new row's height is itemHeight when non-zero, otherwise wrap-content; for example,
            // itemHeight 120 makes each freshly created row 120 px tall, while recycled rows keep
            // their earlier height.
            if (convertView==null){
                TextView textView = new TextView(mcontext);
                convertView = textView;
                if (itemHeight!=0) {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
                }else {
                    convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                textView.setGravity(Gravity.CENTER);
                // Black text on a white background, with 10 dp padding on each side converted to
                // pixels by DensityUtil.
                textView.setTextColor(mcontext.getResources().getColor(com.chinaums.pppay.R.color.black));
                textView.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10),  DensityUtil.dip2px(10),  DensityUtil.dip2px(10));
                textView.setBackgroundResource(com.chinaums.pppay.R.color.white);
                holderView = new holderView();
                holderView.textView = textView;
                // The holder is stored as the tag so a recycled row can get its TextView back
                // without rebuilding it.
                convertView.setTag(holderView);
            }else{
                holderView = (holderView) convertView.getTag();
            }
            // Runs for both new and recycled rows, so bindView must set the text every time.
            bindView(holderView.textView, position);
            return convertView;
        }


        private class holderView {
            private TextView textView;
        }
    }
    /**
     * Sets the row text for a position between 0 and the size of the list given to setData minus
     * one.
     */
    public abstract void bindView(TextView textView, int position);

}

/*
 * Shows a list in a full-width dialog pinned to the bottom of the screen, which closes when
 * touched outside. Tapping a row closes the dialog, then passes that row's adapter item to the
 * OnItemClickListener. setAdapter with maxRows fixes the list height to that many rows when there
 * are more items, so the rest scroll inside the list.
 */
package com.zalvovan.education.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.education.R;

/**
 * 底部弹出的单选列表：点一项回调该项（adapter.getItem）并关闭
 */
public class CustomPayMentTimeDialog extends Dialog {

    private final TextView tvTitle;
    private final ListView listView;
    private OnItemClickListener onItemClickListener;

    public CustomPayMentTimeDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.zhjy_dialog_payment_time);
        tvTitle = (TextView) findViewById(R.id.zhjy_dialog_title);
        listView = (ListView) findViewById(R.id.zhjy_dialog_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes before the listener runs, so the listener can open another
                // dialog without this one staying on top.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(parent.getAdapter().getItem(position));
                }
            }
        });
        Window window = getWindow();
        // Gravity and MATCH_PARENT width put the dialog across the bottom edge, and setAttributes
        // applies the changed width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    public interface OnItemClickListener {
        void OnItemClick(Object model);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
        // The title view is made visible only here, so a dialog without a title relies on the
        // layout's own visibility for it.
        tvTitle.setVisibility(View.VISIBLE);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 最多显示 maxRows 行，超出时列表内滚动
     */
    public void setAdapter(ListAdapter adapter, int maxRows) {
        listView.setAdapter(adapter);
        // The height is fixed only when there are more items than maxRows. Shorter lists keep the
        // layout height.
        if (adapter.getCount() > maxRows) {
            // Row 0 is measured with unspecified specs, and its natural height is used for every
            // row, which assumes all rows are that tall.
            View item = adapter.getView(0, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, rows 120 px high, 2 px dividers and maxRows 5 give 120*5 + 2*4 = 608
            // px. The divider count is one less than the row count.
            params.height = item.getMeasuredHeight() * maxRows + listView.getDividerHeight() * (maxRows - 1);
            listView.setLayoutParams(params);
        }
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }
}

/*
 * Centered, full-width single-choice dialog for picking a cancel reason, with ensure and cancel
 * buttons. init fills five default reasons, and setData can replace them. The inner adapter tracks
 * the selected index, marks that row's image as selected and moves the mark when a row is tapped.
 * Ensure hands the selected string to the subclass's OnClickEnsure and does not dismiss the dialog
 * itself; cancel only dismisses.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.app.ActionBar;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;

public abstract class CustomChoiceDialog extends Dialog {
    private ViewGroup viewGroup;
    private Button ensure;
    private Button cancel;
    private ArrayList<String> data;
    private ListView listView;
    private MyAdapter myAdapter;

    public CustomChoiceDialog(@NonNull Context context) {
        this(context, R.style.MyDialog);
        initView(context);
    }

    public CustomChoiceDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    protected CustomChoiceDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        data = new ArrayList<>();
        // Inflated without a parent and set as the dialog's content once the buttons and list are
        // wired.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_chioce_cancel, null);
        ensure = (Button) viewGroup.findViewById(R.id.dialog_choice_cancel_ensure);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String type = "";
                // Passes the selected row's text, the first row unless another was tapped.
                type = myAdapter.getSelect();
                OnClickEnsure(type);
            }
        });
        cancel = (Button) viewGroup.findViewById(R.id.dialog_choice_cancel_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        listView = (ListView) viewGroup.findViewById(R.id.dialog_choice_cancel_listView);
        // Fills the default reasons and attaches the adapter before the content is shown.
        init(context);
        setContentView(viewGroup);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Vertically centered and stretched to full width.
        params.gravity = Gravity.CENTER_VERTICAL;
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(params);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * 点击确定时回调当前选中的项
     */
    public abstract void OnClickEnsure(String type);

    private void init(Context context) {
        data.add("不想买了");
        data.add("填写信息错误");
        data.add("商家缺货");
        data.add("不在商家服务范围");
        data.add("其它原因");
        myAdapter = new MyAdapter(context);
        listView.setAdapter(myAdapter);
    }

    /**
     * The selection goes back to the first item. An empty list makes getSelect throw
     * IndexOutOfBoundsException when confirming.
     */
    public void setData(ArrayList<String> data) {
        this.data = data;
        myAdapter.select = 0;
        myAdapter.notifyDataSetChanged();
    }

    private class MyAdapter extends BaseAdapter {
        private Context mcontext;
        /**
         * Index into the outer data list; starting at 0 means the first reason is preselected.
         */
        private int select = 0;

        public MyAdapter(Context context) {
            mcontext = context;
        }

        @Override
        public int getCount() {
            // Reads the dialog's data field directly, so a list swapped in by setData is seen
            // without passing it in.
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

        public String getSelect() {
            return data.get(select);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.item_choice_cancel_dialog, null);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            holderView.textView.setText(data.get(position));
            // Only the row at select shows its image as selected; the other rows are reset because
            // rows are recycled.
            if (select == position) {
                holderView.imageView.setSelected(true);
            } else {
                holderView.imageView.setSelected(false);
            }

            // The listener is replaced on every bind, so a recycled row reports its current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select = position;
                    // Redraws all rows, so the old selection's mark is cleared and the new one is
                    // shown.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class HolderView {
            private TextView textView;
            private ImageView imageView;

            public HolderView(View inflate) {
                textView = (TextView) inflate.findViewById(R.id.item_choice_dialog_text);
                imageView = (ImageView) inflate.findViewById(R.id.item_choice_dialog_btn);
            }
        }
    }
}

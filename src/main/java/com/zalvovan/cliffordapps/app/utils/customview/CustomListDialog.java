/*
 * A bottom-docked dialog that lists items of any type in a RecyclerView, leaving each row's text
 * and the tap action to subclasses. init inflates the layout, binds a quick adapter to the
 * arrayList field, and docks the window full width at the bottom with an animation. Touches
 * outside the dialog or the back key cancel it. setData swaps in a new list for both the adapter
 * and the click lookup.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;

public abstract class CustomListDialog<T> extends Dialog {
    private BaseQuickAdapter<T, BaseViewHolder> baseQuickAdapter;
    private TextView title;
    /**
     * The same list instance the adapter shows. Clicks read their item from it by position.
     */
    private ArrayList<T> arrayList = new ArrayList<>();


    public CustomListDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CustomListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CustomListDialog(@NonNull Context context) {
        // Defaults to the my_dialog style, then runs init through the themed constructor.
        this(context, R.style.my_dialog);
    }

    private void init(Context context) {
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
        RecyclerView recyclerView = (RecyclerView) viewGroup.findViewById(R.id.mRecyclerView);
        title = (TextView) viewGroup.findViewById(R.id.tv_title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        baseQuickAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_text_view, arrayList) {

            @Override
            protected void convert(BaseViewHolder helper, T item) {
                TextView textView = helper.getView(R.id.tv_content);
                setTextView(textView, item);
            }

        };
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position from the adapter indexes arrayList directly, so arrayList must stay
                // the list the adapter holds.
                OnClick(position, arrayList.get(position));
            }
        });
        recyclerView.setAdapter(baseQuickAdapter);
        setContentView(viewGroup);
        Window dialogWindow = this.getWindow();//获取Dialog所在的窗体
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗体的属性
        lp.gravity = Gravity.BOTTOM;//设置Dialog从窗体底部弹出
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置窗体的宽
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//设置窗体的高
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);//设置弹出动效
        this.onWindowAttributesChanged(lp);//将属性设置给窗体
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    public void setData(final ArrayList<T> data) {
        // Replacing the field as well as the adapter data keeps click lookups on the new list.
        // Without it, taps would index the old empty list.
        this.arrayList = data;
        baseQuickAdapter.setNewData(data);

    }

    /**
     * Called for every bound row with its tv_content TextView from item_text_view, to fill it from
     * t.
     */
    abstract public void setTextView(TextView textView, T t);

    /**
     * Receives the tapped position and its item. The dialog stays open unless the subclass
     * dismisses it.
     */
    abstract public void OnClick(int po, T t);
}

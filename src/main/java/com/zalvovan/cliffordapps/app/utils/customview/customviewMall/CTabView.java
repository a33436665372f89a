/*
 * Builds a horizontal tab bar of sort options followed by a filter button. setData makes one
 * equal-width TextView for each label, tags each with its index as a string and colors the first
 * one red, then adds a filter cell that opens a CDropMenu holding a CFilterView. A tab tap asks
 * OnClickTabItem whether to switch, and the red highlight moves only when it returns true. Picking
 * a filter item reports it and closes the menu, and every tab tap also closes the menu if it is
 * open.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallFifterModel;

import java.util.ArrayList;

public class CTabView extends LinearLayout implements View.OnClickListener {

    private Context mcontext;
    private int red;
    private int black;
    private TextView btnSelect;

    private ArrayList<sortTypeBean> arrayList;

    private OnClickTabItem onClickTabItem;
    private CFilterView cFilterView;
    private CDropMenu cDropMenu;

    public void setOnClickTabItem(OnClickTabItem onClickTabItem) {
        this.onClickTabItem = onClickTabItem;
    }

    /**
     * sortType is the label's position as a string, and it becomes the tab's tag.
     */
    private static class sortTypeBean {
        private String sortType;
        private String sortType_str;
    }

    /**
     * The constructors only store the context; no views exist until setData is called.
     */
    public CTabView(Context context) {
        super(context);
        mcontext = context;
    }

    public CTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mcontext = context;
    }

    public CTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mcontext = context;
    }

    /**
     * Rebuilds the whole bar: setData("A","B","C") gives tabs tagged "0", "1" and "2" with "0"
     * selected. init runs before addFilter because addFilter reads the black color that init
     * loads.
     */
    public void setData(String... data) {
        arrayList = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            sortTypeBean bean = new sortTypeBean();
            bean.sortType = i + "";
            bean.sortType_str = data[i];
            arrayList.add(bean);
        }
        this.init(mcontext);
        this.addFilter();
    }

    /**
     * Adds a new filter cell with a new CFilterView and CDropMenu each time it is called, so
     * repeated setData calls replace the earlier menu.
     */
    public void addFilter() {
        LinearLayout linearLayout = new LinearLayout(mcontext);
        linearLayout.setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        linearLayout.setLayoutParams(lp);
        addView(linearLayout);

        TextView textView = new TextView(mcontext);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(black);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.addView(textView);
        textView.setLayoutParams(layoutParams);
        textView.setText("筛选");
        Drawable drawable = ContextCompat.getDrawable(mcontext, R.drawable.filter_icon);
        // Bounds are in raw pixels, so the icon is always 14 by 8 pixels whatever the screen
        // density.
        drawable.setBounds(0, 0, 14, 8);//设置图片的大小
        textView.setCompoundDrawables(null, null, drawable, null);

        cFilterView = new CFilterView(getContext());
        cDropMenu = new CDropMenu(getContext(), cFilterView, 0);
        cFilterView.filterAdapter_2.setOnClickItemFifter(new CFilterView.filterAdapter.OnClickItemFifter() {
            @Override
            public void onClickItemFifter(MallFifterModel.ContentBean.FilterModLBeanListBean bean) {
                if (onClickTabItem != null) {
                    onClickTabItem.onClickFilter(bean);
                }
                cDropMenu.close();
            }
        });
        linearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the menu is open does nothing, so the menu closes only through a
                // filter pick or a tab tap.
                if (cDropMenu.isShow()) {
                } else {
                    cDropMenu.show(CTabView.this, CDropMenu.DROPDROWN);
                }
            }
        });
    }

    public void init(Context context) {
        setOrientation(HORIZONTAL);
        red = ContextCompat.getColor(context, R.color.red_10000);
        black = ContextCompat.getColor(context, R.color.black);
        // Removes the old tabs and filter cell so setData can be called again without duplicates.
        this.removeAllViews();
        for (int i = 0; i < arrayList.size(); i++) {
            TextView textView_sort = addView(context);
            textView_sort.setText(arrayList.get(i).sortType_str);
            textView_sort.setTag(arrayList.get(i).sortType);
            if (i == 0) {
                btnSelect = textView_sort;
                btnSelect.setTextColor(red);
            }
        }
    }

    /**
     * Overloads ViewGroup.addView with a Context argument: it creates one tab with weight 1, so
     * the tabs and the filter cell share the width equally.
     */
    private TextView addView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(black);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER;
        addView(textView);
        textView.setOnClickListener(this);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected tab does not call the listener. Tapping tag "2" while "0" is
        // selected turns "0" black and "2" red only if the listener returns true.
        if (btnSelect != v) {
            if (onClickTabItem != null && (onClickTabItem.onClickTabItem(v.getTag().toString()))) {
                btnSelect.setTextColor(black);
                btnSelect = (TextView) v;
                btnSelect.setTextColor(red);
            }
        }
        if (cDropMenu != null && cDropMenu.isShow()) {
            cDropMenu.close();
        }
    }

    /**
     * Does nothing before setData, because cFilterView is still null then.
     */
    public void clearFilter() {
        if (cFilterView != null) {
            cFilterView.filterAdapter_2.clearSelect();
        }
    }

    public interface OnClickTabItem {
        /**
         * Return true to accept the switch to the tapped tag; false keeps the current highlight.
         */
        boolean onClickTabItem(String tag);

        void onClickFilter(MallFifterModel.ContentBean.FilterModLBeanListBean bean);
    }
}

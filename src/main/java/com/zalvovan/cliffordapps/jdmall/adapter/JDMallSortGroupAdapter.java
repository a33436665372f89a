/*
 * Draws a category group list in which the row at select_index is highlighted with a visible tag
 * view, a white background and larger text. Other rows get a hidden tag, a transparent background
 * and smaller text. setSelect_index moves the highlight and refreshes all rows. Both text sizes
 * are read from dimension resources through mContext on the first bind.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.model.JDProductTypesBean;

import java.util.List;

public class JDMallSortGroupAdapter extends BaseQuickAdapter<JDProductTypesBean.ContentBean, BaseViewHolder> {

    private int select_index = 0;
    private float textSize_12=0;
    private float textSize_14=0;

    public JDMallSortGroupAdapter(int layoutResId, @Nullable List<JDProductTypesBean.ContentBean> data) {
        super(layoutResId, data);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent,viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, JDProductTypesBean.ContentBean item) {
        // Zero means the sizes are not loaded yet. getDimensionPixelSize returns pixels, so
        // setTextSize below uses COMPLEX_UNIT_PX instead of the default sp unit to avoid scaling
        // the size twice.
        if (textSize_12 == 0){
            textSize_12 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_12);
            textSize_14 = mContext.getResources().getDimensionPixelSize(R.dimen.text_size_14);
        }
        TextView textView = (TextView) helper.getView(R.id.item_mall_sort_group_name);
        View view = helper.getView(R.id.item_mall_sort_group_tag);
        // Because this compares with getLayoutPosition, select_index counts rows as laid out,
        // including any header view the base adapter adds in front of the data.
        if (select_index == helper.getLayoutPosition()) {
            view.setVisibility(View.VISIBLE);
            helper.itemView.setBackgroundColor(Color.WHITE);

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize_14);
        } else {
            view.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(Color.RED);
            helper.itemView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize_12);
        }
        textView.setText(item.getJd_cat_name());
    }


    public void setSelect_index(int select_index) {
        this.select_index = select_index;
        notifyDataSetChanged();
    }

}

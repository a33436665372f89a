/*
 * Shows saved search history strings in the caller's row layout, one string per row, with
 * BaseQuickAdapter calling convert as each row binds.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;

import java.util.List;

public class JDMallSearchStartHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public JDMallSearchStartHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String str) {
        TextView textView = (TextView) holder.getView(R.id.tv_jd_mall_search_start_history);
        // Joining with an empty string turns a null entry into the text null instead of passing
        // null to setText.
        textView.setText("" + str);
    }
}

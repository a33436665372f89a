/*
 * Shows each search-history string in the one text view of the supplied layout.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;

import java.util.List;

/**
 * 搜索历史的Adapter
 */

public class SearchHistoryAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    /**
     * The layout passed in must contain tv_flea_market_search_start_history, the view that convert
     * fills.
     */
    public SearchHistoryAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_flea_market_search_start_history,item);
    }
}

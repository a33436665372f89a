/*
 * Fills each hot-search row, built from the caller's layout id, with the keyword of one hot-search
 * entry. BaseQuickAdapter calls convert once for each row it binds and handles the rest of the
 * list work.
 */
package com.zalvovan.cliffordapps.jdmall.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.jdmall.model.JDHotSearchBean;

import java.util.List;

public class JDMallSearchHotAdapter extends BaseQuickAdapter<JDHotSearchBean.ContentBean.SearchListBean, BaseViewHolder> {
    public JDMallSearchHotAdapter(int layoutResId, @Nullable List<JDHotSearchBean.ContentBean.SearchListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, JDHotSearchBean.ContentBean.SearchListBean bean) {
        holder.setText(R.id.tv_jd_mall_search_start_hot, bean.getKey_word());
    }
}

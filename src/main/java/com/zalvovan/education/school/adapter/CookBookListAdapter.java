/*
 * Binds each cookbook bean to a single-text row; the list passed to the constructor is handed to
 * the base adapter as its data.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.CookBookListBean;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * 校园食谱列表，每行一个标题；点击由页面打开 bean.getUrl()。
 */
public class CookBookListAdapter extends CBaseAdapter<CookBookListBean> {

    public CookBookListAdapter(Context context, ArrayList<CookBookListBean> beans) {
        super(beans, R.layout.item_cookbook_list);
    }

    @Override
    public void bindView(ViewHolder holder, CookBookListBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
    }
}

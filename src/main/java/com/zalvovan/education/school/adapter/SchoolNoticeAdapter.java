/*
 * Binds each notice bean's fields to its row, with no formatting or click handling of its own.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolNoticeDataBean;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * School-notice rows: title, summary and time. The list object is the screen's own, so a reload
 * that refills it shows after notifyDataSetChanged.
 */
public class SchoolNoticeAdapter extends CBaseAdapter<SchoolNoticeDataBean> {

    public SchoolNoticeAdapter(Context context, ArrayList<SchoolNoticeDataBean> beans) {
        super(beans, R.layout.item_school_notice);
    }

    @Override
    public void bindView(ViewHolder holder, SchoolNoticeDataBean bean) {
        holder.setText(R.id.tv_schoolmsg_title, bean.getTitle());
        // The summary, not the full content, goes into the content view, and the creation time
        // goes into the update-time view.
        holder.setText(R.id.tv_schoolmsg_content, bean.getSummary());
        holder.setText(R.id.tv_update_time, bean.getCreate_time());
    }
}

package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolNoticeDataBean;

import java.util.ArrayList;

/**
 * School-notice rows: title, summary and time. The list object is the screen's own, so a reload
 * that refills it shows after notifyDataSetChanged.
 */
public class SchoolNoticeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SchoolNoticeDataBean> beans;

    public SchoolNoticeAdapter(Context context, ArrayList<SchoolNoticeDataBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.item_school_notice, null);
            holderView.tv_schoolmsg_title = (TextView) view.findViewById(R.id.tv_schoolmsg_title);
            holderView.tv_schoolmsg_content = (TextView) view.findViewById(R.id.tv_schoolmsg_content);
            holderView.tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        SchoolNoticeDataBean bean = beans.get(i);
        holderView.tv_schoolmsg_title.setText(bean.getTitle());
        holderView.tv_schoolmsg_content.setText(bean.getSummary());
        holderView.tv_update_time.setText(bean.getCreate_time());
        return view;
    }

    class HolderView {
        TextView tv_schoolmsg_title;
        TextView tv_schoolmsg_content;
        TextView tv_update_time;
    }
}

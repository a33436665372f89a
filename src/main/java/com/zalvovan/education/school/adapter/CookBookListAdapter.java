package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.CookBookListBean;

import java.util.ArrayList;

/**
 * 校园食谱列表，每行一个标题；点击由页面打开 bean.getUrl()。
 */
public class CookBookListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CookBookListBean> beans;

    public CookBookListAdapter(Context context, ArrayList<CookBookListBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cookbook_list, null);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        hold.tv_title.setText(beans.get(position).getTitle());
        return convertView;
    }

    class HoldView {
        TextView tv_title;
    }
}

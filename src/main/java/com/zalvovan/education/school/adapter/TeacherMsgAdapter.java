package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.TeacherListBySubBean;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * Grid of the teachers of one subject: photo and name.
 */
public class TeacherMsgAdapter extends BaseAdapter {
    private ArrayList<TeacherListBySubBean.DataBean> beans;
    private Context context;

    public TeacherMsgAdapter(ArrayList<TeacherListBySubBean.DataBean> beans, Context context) {
        this.beans = beans;
        this.context = context;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_teacher_msg, null);
            holderView.iv_face = (ImageView) view.findViewById(R.id.iv_face);
            holderView.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        TeacherListBySubBean.DataBean bean = beans.get(i);
        LoadImageUtil.load(bean.getFace(), holderView.iv_face);
        holderView.tv_name.setText(bean.getName());
        return view;
    }

    class HolderView {
        ImageView iv_face;
        TextView tv_name;
    }
}

package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SubjectBean;

import java.util.ArrayList;

/**
 * 学科列表（教师风采选择学科），每行一个学科名。
 */
public class SelectTeacherGradeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SubjectBean.DataBean.SubjectListBean> list = new ArrayList<>();

    public SelectTeacherGradeAdapter(Context context) {
        this.context = context;
    }

    public void setArrayList(ArrayList<SubjectBean.DataBean.SubjectListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public String getSubject_id(int position) {
        return list.get(position).getSubject_id();
    }

    public String getSubject_name(int position) {
        return list.get(position).getSubject_name();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_teacher_grade, null);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        hold.tv_name.setText(list.get(position).getSubject_name());
        return convertView;
    }

    class HoldView {
        TextView tv_name;
    }
}

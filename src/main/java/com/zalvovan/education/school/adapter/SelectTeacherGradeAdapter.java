/*
 * Lists subjects by name, starting empty until setArrayList supplies data, and lets the screen
 * read a row's subject id and name by position.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SubjectBean;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * 学科列表（教师风采选择学科），每行一个学科名。
 */
public class SelectTeacherGradeAdapter extends CBaseAdapter<SubjectBean.DataBean.SubjectListBean> {

    public SelectTeacherGradeAdapter(Context context) {
        super(new ArrayList<SubjectBean.DataBean.SubjectListBean>(), R.layout.item_select_teacher_grade);
    }

    public void setArrayList(ArrayList<SubjectBean.DataBean.SubjectListBean> list) {
        // Each call swaps in the new list and redraws; the old list is dropped, not merged.
        setmData(list);
        notifyDataSetChanged();
    }

    public String getSubject_id(int position) {
        // The position must be a valid row index, because the returned item is used directly.
        return getItem(position).getSubject_id();
    }

    public String getSubject_name(int position) {
        return getItem(position).getSubject_name();
    }

    @Override
    public void bindView(ViewHolder holder, SubjectBean.DataBean.SubjectListBean bean) {
        holder.setText(R.id.tv_name, bean.getSubject_name());
    }
}

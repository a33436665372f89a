/*
 * Binds each teacher bean to a grid cell, loading the photo through the shared loader and setting
 * the name as text.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.TeacherListBySubBean;
import com.zalvovan.education.utils.CBaseAdapter;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * Grid of the teachers of one subject: photo and name.
 */
public class TeacherMsgAdapter extends CBaseAdapter<TeacherListBySubBean.DataBean> {

    /**
     * The argument order is list first, then context, unlike the other adapters here.
     */
    public TeacherMsgAdapter(ArrayList<TeacherListBySubBean.DataBean> beans, Context context) {
        super(beans, R.layout.item_teacher_msg);
    }

    @Override
    public void bindView(ViewHolder holder, TeacherListBySubBean.DataBean bean) {
        ImageView iv_face = holder.getView(R.id.iv_face);
        LoadImageUtil.load(bean.getFace(), iv_face);
        holder.setText(R.id.tv_name, bean.getName());
    }
}

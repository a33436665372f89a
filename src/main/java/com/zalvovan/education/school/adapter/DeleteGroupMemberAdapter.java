package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.file.bean.DeleteGroupMemberBean;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.List;

/**
 * 删除群成员：头像、名字和勾选框，点击一行切换该成员的勾选状态（页面读 isChecked）。
 */
public class DeleteGroupMemberAdapter extends BaseAdapter {
    private Context context;
    private List<DeleteGroupMemberBean> beans;

    public DeleteGroupMemberAdapter(Context context, List<DeleteGroupMemberBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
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
        final HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_delete_group_member, null);
            hold.iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
            hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            hold.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        final DeleteGroupMemberBean bean = beans.get(position);
        LoadImageUtil.load(bean.getUser_face(), hold.iv_face);
        hold.tv_name.setText(bean.getName());
        hold.cb_check.setChecked(bean.isChecked());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setChecked(!bean.isChecked());
                hold.cb_check.setChecked(bean.isChecked());
            }
        });
        return convertView;
    }

    class HoldView {
        ImageView iv_face;
        TextView tv_name;
        CheckBox cb_check;
    }
}

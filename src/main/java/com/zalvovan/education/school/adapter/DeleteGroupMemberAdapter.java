/*
 * Shows group members for removal, with each row bound to a member bean whose checked flag is the
 * selection state. A row tap flips the bean's flag and then mirrors it on the row's checkbox, so
 * the flag, not the checkbox, holds the choice.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.file.bean.DeleteGroupMemberBean;
import com.zalvovan.education.utils.CBaseAdapter;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除群成员：头像、名字和勾选框，点击一行切换该成员的勾选状态（页面读 isChecked）。
 * 页面每次加载都新建本适配器，它持有的是页面名单的副本，成员对象是同一批。
 */
public class DeleteGroupMemberAdapter extends CBaseAdapter<DeleteGroupMemberBean> {

    public DeleteGroupMemberAdapter(Context context, List<DeleteGroupMemberBean> beans) {
        super(new ArrayList<DeleteGroupMemberBean>(beans), R.layout.item_delete_group_member);
    }

    @Override
    public void bindView(ViewHolder holder, final DeleteGroupMemberBean bean) {
        ImageView iv_face = holder.getView(R.id.iv_face);
        LoadImageUtil.load(bean.getUser_face(), iv_face);
        holder.setText(R.id.tv_name, bean.getName());
        final CheckBox cb_check = holder.getView(R.id.cb_check);
        cb_check.setChecked(bean.isChecked());
        // The listener is replaced on every bind so a recycled row toggles the member it now
        // shows, not the one it showed before.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setChecked(!bean.isChecked());
                cb_check.setChecked(bean.isChecked());
            }
        });
    }
}

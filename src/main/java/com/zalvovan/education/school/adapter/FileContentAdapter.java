/*
 * Binds each archive entry's title, time and a row of images built from resource ids, creating one
 * new image view per id on every bind.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.FileContentBean;
import com.zalvovan.education.utils.CBaseAdapter;

import java.util.ArrayList;

/**
 * 旧版成长档案列表：标题、时间和一排图片（本地资源）。
 */
public class FileContentAdapter extends CBaseAdapter<FileContentBean> {
    private Context context;

    public FileContentAdapter(Context context, ArrayList<FileContentBean> beans) {
        super(beans, R.layout.item_file_content_old);
        this.context = context;
    }

    @Override
    public void bindView(ViewHolder holder, FileContentBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
        holder.setText(R.id.tv_time, bean.getTime());
        LinearLayout ll_images = holder.getView(R.id.ll_images);
        // Clearing first is needed because a recycled row still holds the previous entry's images.
        ll_images.removeAllViews();
        // A null image array leaves the row empty.
        if (bean.getImages() != null) {
            for (int image : bean.getImages()) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(image);
                // Width 0 with weight 1 splits the row evenly; three images each get a third of
                // the width.
                ll_images.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }
}

/*
 * Shows the chosen image paths followed by an add cell, counting and returning items itself so the
 * add cell has no backing list entry.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalvovan.education.R;
import com.zalvovan.education.utils.CBaseAdapter;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布时已选的图片（本地路径），最多 9 张；未满时最后一格是“添加”（getItem 为 null），
 * 页面以 position == 图片数 判断点了添加。
 */
public class ReleseRcordAdapter extends CBaseAdapter<String> {
    private static final int MAX = 9;

    public ReleseRcordAdapter(Context context, ArrayList<String> paths) {
        super(paths, R.layout.item_release_image);
    }

    public void upDate(ArrayList<String> paths) {
        // Replaces the whole list rather than appending to it.
        setmData(paths);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 0 paths give 1 cell, 4 give 5, and 9 give 9 with no add cell.
        return getmData().size() < MAX ? getmData().size() + 1 : getmData().size();
    }

    @Override
    public String getItem(int position) {
        return position < getmData().size() ? getmData().get(position) : null;
    }

    @Override
    public void bindView(ViewHolder holder, String path) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        if (path != null) {
            LoadImageUtil.load(new File(path), iv_image);
        } else {
            // Clearing any pending load first stops a recycled cell's earlier image request from
            // replacing the add icon.
            LoadImageUtil.clear(iv_image);
            iv_image.setImageResource(R.drawable.add_pingluan);
        }
    }
}

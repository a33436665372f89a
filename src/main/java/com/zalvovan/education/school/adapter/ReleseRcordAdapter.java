package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvovan.education.R;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 发布时已选的图片（本地路径），最多 9 张；未满时最后一格是“添加”，
 * 页面以 position == 图片数 判断点了添加。
 */
public class ReleseRcordAdapter extends BaseAdapter {
    private static final int MAX = 9;
    private Context context;
    private ArrayList<String> paths;

    public ReleseRcordAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void upDate(ArrayList<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return position < paths.size() ? paths.get(position) : null;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_release_image, null);
            hold.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        if (position < paths.size()) {
            LoadImageUtil.load(new File(paths.get(position)), hold.iv_image);
        } else {
            LoadImageUtil.clear(hold.iv_image);
            hold.iv_image.setImageResource(R.drawable.add_pingluan);
        }
        return convertView;
    }

    class HoldView {
        ImageView iv_image;
    }
}

/*
 * Feeds a list of image address strings to an AdapterView. getCount and getItem read the list
 * passed to the constructor, and getView inflates item_file_details_gv only when there is no cell
 * to recycle, then passes the string at that position to LoadImageUtil.load along with the cell's
 * ImageView.
 */
package com.zalvovan.education.home.school.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvovan.education.R;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * 文件详情适配器
 */

public class FileDetailGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> images;

    public FileDetailGridViewAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        // Stores the caller's list itself rather than a copy, so later edits to that list change
        // what getCount and getView report.
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HoldView holdView;
        // A null view means there is no cell to recycle. The new cell's ImageView is looked up
        // once and kept in a HoldView tag, so reused cells skip findViewById.
        if (view == null) {
            holdView = new HoldView();
            view = LayoutInflater.from(context).inflate(R.layout.item_file_details_gv, null);

            holdView.iv_image = (ImageView) view.findViewById(R.id.iv_image);

            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }
        String icon = images.get(i);
        LoadImageUtil.load(icon, holdView.iv_image);
        return view;
    }

    class HoldView {
        ImageView iv_image;
    }
}

package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.FileContentBean;

import java.util.ArrayList;

/**
 * 旧版成长档案列表：标题、时间和一排图片（本地资源）。
 */
public class FileContentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FileContentBean> beans;

    public FileContentAdapter(Context context, ArrayList<FileContentBean> beans) {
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
        HoldView hold;
        if (convertView == null) {
            hold = new HoldView();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file_content_old, null);
            hold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            hold.ll_images = (LinearLayout) convertView.findViewById(R.id.ll_images);
            convertView.setTag(hold);
        } else {
            hold = (HoldView) convertView.getTag();
        }
        FileContentBean bean = beans.get(position);
        hold.tv_title.setText(bean.getTitle());
        hold.tv_time.setText(bean.getTime());
        hold.ll_images.removeAllViews();
        if (bean.getImages() != null) {
            for (int image : bean.getImages()) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(image);
                hold.ll_images.addView(iv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        return convertView;
    }

    class HoldView {
        TextView tv_title;
        TextView tv_time;
        LinearLayout ll_images;
    }
}

/*
 * Lists appointments, one HashMap per row, showing the department, doctor name, patient name,
 * visit date, a status and a doctor photo. The numeric "state" field picks the status text, and
 * only state 0 makes the row clickable. Clicks go through onClick to the Callback, with the row
 * position in the info layout's tag. Photos are requested from AsyncImageLoader using the host, a
 * fixed path and the row's hisDocCode.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.image.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import com.zalvovan.cliffordapps.hospital.util.Constant;

public class RegisterFlowNullListItemAdapter extends BaseAdapter implements
        View.OnClickListener {

    private ArrayList<HashMap<String, Object>> mContentList;
    private LayoutInflater mInflater;// 视图容器
    private Callback mCallback;
    // 获取图片url地址
    private String IMAGEURL = Constant.hspHost() + "/guahao/guahao/getBinaryImage/showImage.spring?hisDocCode=";
    // 图片异步加载器
    private AsyncImageLoader imageLoader;

    /**
     * Keeps the caller's list by reference; getCount and getView read it directly, so it must not
     * be null.
     */
    public RegisterFlowNullListItemAdapter(Context context, ArrayList<HashMap<String, Object>> contentList, Callback mCallback) {
        mContentList = contentList;
        mInflater = LayoutInflater.from(context);
        this.mCallback = mCallback;
        // 初始化异步加载图片的类
        imageLoader = new AsyncImageLoader(context);
    }

    @Override
    public int getCount() {
        return mContentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_register_flow_null_listview, null);
            holder = new ViewHolder();

            holder.imgview = (ImageView) convertView.findViewById(R.id.item_register_flow_null_doctor_imageview);
            holder.title__btn = (Button) convertView.findViewById(R.id.item_register_flow_null_title_1_button);
            holder.doctor_name_tv = (TextView) convertView.findViewById(R.id.item_register_flow_null_doctor_name_textview);
            holder.sick_name_tv = (TextView) convertView.findViewById(R.id.item_register_flow_null_sick_name_textview);
            holder.date_time_tv = (TextView) convertView.findViewById(R.id.item_register_flow_null_datetime_textview);
            holder.state_tv = (TextView) convertView.findViewById(R.id.item_register_flow_null_state_textview);
            holder.info_layout = convertView.findViewById(R.id.item_register_flow_null_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // registDept, hisDocName, visitPeriodDate, state and hisDocCode must all be non-null,
        // since toString is called on each.
        holder.title__btn.setText(mContentList.get(position).get("registDept").toString());
        holder.doctor_name_tv.setText(mContentList.get(position).get("hisDocName").toString());
        String sick_name = "";
        // 判断就诊人，为空时显示本人
        if (!"".equals(mContentList.get(position).get("userName"))) {
            sick_name = mContentList.get(position).get("userName").toString();
        } else {
            sick_name = "(本人)";
        }
        holder.sick_name_tv.setText(sick_name);
        holder.date_time_tv.setText(mContentList.get(position).get("visitPeriodDate").toString());
        // Tagging the layout with the position lets the callback look up the row with getItem.
        holder.info_layout.setTag(position);
        // 复用的视图需清除之前的点击事件
        holder.info_layout.setOnClickListener(null);
        // state must be a decimal integer string, or Integer.valueOf throws NumberFormatException;
        // for example "-2" parses to -2 and selects the user-cancelled text.
        int state = Integer.valueOf(mContentList.get(position).get("state").toString());
        // state 状态 0未就诊 1已就诊 2失约 -1医院取消 -2用户取消
        switch (state) {
            // Only state 0 adds back the listener cleared above, so rows in any other state do not
            // react to taps.
            case 0:
                holder.state_tv.setText("未就诊");
                holder.info_layout.setOnClickListener(this);
                break;
            case 1:
                holder.state_tv.setText("已就诊");
                break;
            case 2:
                holder.state_tv.setText("失约");
                break;
            case -1:
                holder.state_tv.setText("医院取消");
                break;
            case -2:
                holder.state_tv.setText("用户取消");
                break;
            default:
                break;
        }

        // 加载医生头像
        String imageurl = IMAGEURL + mContentList.get(position).get("hisDocCode").toString();
        holder.imgview.setTag(imageurl);

        // When loadImage returns null, nothing is set on the view here.
        Bitmap bitmap = imageLoader.loadImage(holder.imgview, imageurl);
        if (bitmap != null) {
            holder.imgview.setImageBitmap(bitmap);
        }

        return convertView;
    }

    public interface Callback {
        public void click(View v);
    }

    public class ViewHolder {

        public ImageView imgview;
        public TextView doctor_name_tv;
        public TextView sick_name_tv;
        public TextView date_time_tv;
        public TextView state_tv;
        public Button title__btn;
        public View info_layout;

    }

    /**
     * Hands the tapped info layout to the Callback; only rows with state 0 register this listener.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}

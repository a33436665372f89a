/*
 * Lists a user's registrations, mapping each HashMap to a doctor name, department, title, booking
 * date and time, status and doctor photo. Only rows whose STATUS equals "预约" get a click listener
 * and show the right-hand text. Clicks on those rows pass through onClick to the Callback, with
 * the row position in the info layout's tag. Photos are requested from AsyncImageLoader with a URL
 * built from the host, a fixed path and the row's DOCCODE. updateView swaps in a new list and
 * redraws it.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class RegisterFlowListItemAdapter extends BaseAdapter implements
        View.OnClickListener {

    private ArrayList<HashMap<String, Object>> mContentList;
    private LayoutInflater mInflater;// 视图容器
    private Callback mCallback;
    /**
     * One loader per adapter, created in the constructor and used for every row's photo.
     */
    private AsyncImageLoader imageLoader;// 异步图片下载

    // 获取图片url地址
    private String IMAGEURL = Constant.hspHost() + "/guahao/guahao/getBinaryImage/showImage.spring?hisDocCode=";

    public RegisterFlowListItemAdapter(Context context, ArrayList<HashMap<String, Object>> contentList, Callback mCallback) {
        mContentList = contentList;
        mInflater = LayoutInflater.from(context);
        this.mCallback = mCallback;
        imageLoader = new AsyncImageLoader(context);// 异步加载
    }

    public int getCount() {
        return mContentList.size();
    }

    public Object getItem(int position) {
        return mContentList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Only the reference is stored, so later changes to the caller's list appear on the next
     * redraw.
     */
    public void updateView(ArrayList<HashMap<String, Object>> contentList) {
        mContentList = contentList;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_register_flow_listview, null);
            holder = new ViewHolder();

            holder.imgview = (ImageView) convertView.findViewById(R.id.item_register_flow_imageView_model);
            holder.name_tv = (TextView) convertView.findViewById(R.id.item_register_flow_name_textView_model);
            holder.datetime_tv = (TextView) convertView.findViewById(R.id.item_register_flow_datetime_textView_model);
            holder.state_tv = (TextView) convertView.findViewById(R.id.item_register_flow_state_textView_model);
            holder.title_1_btn = (Button) convertView.findViewById(R.id.item_register_flow_label_1_button_model);
            holder.title_2_btn = (Button) convertView.findViewById(R.id.item_register_flow_label_2_button_model);
            holder.right_tv = (TextView) convertView.findViewById(R.id.item_register_flow_right_tv_model);
            holder.info_layout = convertView.findViewById(R.id.item_register_flow_info_layout_model);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every key read here must hold a non-null value, or toString throws NullPointerException.
        holder.name_tv.setText(mContentList.get(position).get("DOCNAME").toString());
        holder.title_1_btn.setText(mContentList.get(position).get("DEPTNAME").toString());
        holder.title_2_btn.setText(mContentList.get(position).get("TITLE").toString());
        // Date and time are joined with one space, so a date D and a time T show as "D T".
        String date_time = mContentList.get(position).get("BOOKINGDATE").toString() + " "
                + mContentList.get(position).get("BOOKINGTIME").toString();
        holder.datetime_tv.setText(date_time);
        String state = mContentList.get(position).get("STATUS").toString();
        // The position is set before the branch, so the tag always matches the row being bound in
        // either case.
        holder.info_layout.setTag(position);
        // A recycled row can still carry the listener and colour of an earlier row, so each branch
        // sets the colour, listener and visibility again. Passing null in the else branch removes
        // a listener left over from a bookable row.
        if ("预约".equals(state)) {
            holder.state_tv.setText(state);
            holder.state_tv.setTextColor(Color.parseColor("#c8935f"));
            holder.info_layout.setOnClickListener(this);
            holder.right_tv.setVisibility(View.VISIBLE);
        } else {
            holder.state_tv.setText(state);
            holder.info_layout.setOnClickListener(null);
            holder.state_tv.setTextColor(Color.parseColor("#5d5d5d"));
            holder.right_tv.setVisibility(View.GONE);
        }

        // 加载医生头像
        String imageurl = IMAGEURL + mContentList.get(position).get("DOCCODE").toString();
        holder.imgview.setTag(imageurl);

        // loadImage may return a bitmap at once; when it returns null, nothing is set on the view
        // here.
        Bitmap bitmap = imageLoader.loadImage(holder.imgview, imageurl);
        if (bitmap != null) {
            holder.imgview.setImageBitmap(bitmap);
        }

        return convertView;
    }

    public class ViewHolder {

        public ImageView imgview;
        public TextView name_tv;
        public TextView datetime_tv;
        public TextView state_tv;
        public Button title_1_btn;
        public Button title_2_btn;
        public TextView right_tv;
        public View info_layout;

    }

    public interface Callback {
        public void click(View v);
    }

    /**
     * Sends the clicked view to the Callback; only the info layout of "预约" rows registers this
     * listener.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }
}

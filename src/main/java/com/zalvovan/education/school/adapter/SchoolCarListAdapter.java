package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolCarBean;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * School-bus rows: bus picture, plate number, driver with phone, and the route.
 */
public class SchoolCarListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SchoolCarBean> beans;

    public SchoolCarListAdapter(Context context, ArrayList<SchoolCarBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HolderView holderView;
        if (view == null) {
            holderView = new HolderView();
            view = LayoutInflater.from(context).inflate(R.layout.item_school_car, null);
            holderView.iv_car = (ImageView) view.findViewById(R.id.iv_car);
            holderView.tv_car_number = (TextView) view.findViewById(R.id.tv_car_number);
            holderView.tv_driver = (TextView) view.findViewById(R.id.tv_driver);
            holderView.tv_way = (TextView) view.findViewById(R.id.tv_way);
            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        SchoolCarBean bean = beans.get(i);
        LoadImageUtil.load(bean.getPath(), holderView.iv_car);
        holderView.tv_car_number.setText(bean.getNumber());
        holderView.tv_driver.setText(bean.getDriver_name() + " " + bean.getDriver_phone());
        holderView.tv_way.setText(bean.getWay());
        return view;
    }

    class HolderView {
        ImageView iv_car;
        TextView tv_car_number;
        TextView tv_driver;
        TextView tv_way;
    }
}

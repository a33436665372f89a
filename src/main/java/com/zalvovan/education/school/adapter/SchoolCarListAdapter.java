/*
 * Binds each school-bus bean to one row, loading the bus picture from its path and setting plain
 * text for the rest.
 */
package com.zalvovan.education.school.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.SchoolCarBean;
import com.zalvovan.education.utils.CBaseAdapter;
import com.zalvovan.education.utils.glide.LoadImageUtil;

import java.util.ArrayList;

/**
 * School-bus rows: bus picture, plate number, driver with phone, and the route.
 */
public class SchoolCarListAdapter extends CBaseAdapter<SchoolCarBean> {

    public SchoolCarListAdapter(Context context, ArrayList<SchoolCarBean> beans) {
        super(beans, R.layout.item_school_car);
    }

    @Override
    public void bindView(ViewHolder holder, SchoolCarBean bean) {
        ImageView iv_car = holder.getView(R.id.iv_car);
        LoadImageUtil.load(bean.getPath(), iv_car);
        holder.setText(R.id.tv_car_number, bean.getNumber());
        // Driver name and phone share one text view, joined by a single space.
        holder.setText(R.id.tv_driver, bean.getDriver_name() + " " + bean.getDriver_phone());
        // The route text is set as given, with no formatting.
        holder.setText(R.id.tv_way, bean.getWay());
    }
}

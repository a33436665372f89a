/*
 * Binds a list of MyPointsMod records to list rows built from item_mypoints_detail, each showing
 * the record's name, data and points, with a tap on a row showing the name in a short toast. Rows
 * are recycled through a ViewHolder kept in each row view's tag, so child views are looked up once
 * per inflated row rather than on every bind.
 */
package com.zalvovan.cliffordapps.app.adapters.adaptermy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modmy.MyPointsMod;

import java.util.List;

public class MyPointsAdapter extends BaseAdapter {

    private Context context; //聲明獲取 Context
    private List<MyPointsMod> pointList; //聲明資料內容參數
    private LayoutInflater mInflater; //聲明 LayoutInflater


    //初始化建構,定義資料來源
    public MyPointsAdapter(Context context, List<MyPointsMod> pointList) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.pointList = pointList;
    }

    //定義了圖表項的個數
    public int getCount() {
        // The count is the size of the list reference given to the constructor, so a null list
        // makes this throw a NullPointerException.
        return pointList.size();
    }

    //不提供指定位置的資料對象
    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId, so callers cannot fetch records or
        // tell rows apart through these methods.
        return null;
    }

    //不區分各項的id
    @Override
    public long getItemId(int position) {
        return 0;
    }

    //用來返回圖表項檢視，對圖表的每一項進行配置
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no recycled row: inflate one, look up its three
        // TextViews, and tag the row with the holder so reuse can skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            //裝載檢視並建立
            convertView = mInflater.inflate(R.layout.item_mypoints_detail, null);
            //尋找並填充元件
            holder.tvNameItemmypointsdetail = (TextView) convertView.findViewById(R.id.tvNameItemmypointsdetail);
            holder.tvDataItemmypointsdetail = (TextView) convertView.findViewById(R.id.tvDataItemmypointsdetail);
            holder.tvPointsItemmypointsdetail = (TextView) convertView.findViewById(R.id.tvPointsItemmypointsdetail);
            //儲存ViewHolder
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder stored by the inflate branch.
            holder = (ViewHolder) convertView.getTag();
        }

        //根據獲取的資料對圖表項的顯示內容進行設定
        holder.tvNameItemmypointsdetail.setText(pointList.get(position).getName());
        holder.tvDataItemmypointsdetail.setText(pointList.get(position).getData());
        holder.tvPointsItemmypointsdetail.setText(pointList.get(position).getPoints());

        // The id is overwritten on every bind, so it always belongs to the record currently shown
        // in this row.
        holder.id = pointList.get(position).getId();

        //點選圖表項的操作事件
        convertView.setOnClickListener(new View.OnClickListener() {

            // A fresh listener is set on each bind and captures the final position, so a recycled
            // row toasts the name of its current record and not an earlier one.
            @Override
            public void onClick(View v) {
                //畫面顯示文字內容
                Toast.makeText(context, pointList.get(position).getName(), Toast.LENGTH_SHORT).show();
            }
        });

        return convertView;
    }

    //用來記錄圖表項各個檢視及id的類
    public final class ViewHolder {
        public TextView tvNameItemmypointsdetail;
        public TextView tvDataItemmypointsdetail;
        public TextView tvPointsItemmypointsdetail;
        public String id;
    }

}

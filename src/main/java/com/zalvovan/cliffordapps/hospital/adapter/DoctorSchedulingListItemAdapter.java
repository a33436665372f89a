/*
 * Binds one row per scheduled day. Each row shows the weekday and month/day taken from
 * "visitPeriodDate" and nests a ListView that DoctorSchedulingTimeListItemAdapter fills from that
 * day's "reservationTimeList". Before the nested adapter is built, each slot map is given the
 * day's "date" so the slot's tag can carry it. Slot taps pass from the nested adapter's onClick to
 * this adapter's click and then on, unchanged, to the Callback supplied here.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

public class DoctorSchedulingListItemAdapter extends BaseAdapter implements View.OnClickListener, DoctorSchedulingTimeListItemAdapter.Callback {

    private LayoutInflater mInflater = null;

    private ArrayList<HashMap<String, Object>> mContentList = null;

    private Callback mCallback = null;

    private Context mContext;

    /**
     * The list is kept by reference, not copied. getCount and getView read it directly, so it must
     * not be null.
     */
    public DoctorSchedulingListItemAdapter(Context context, ArrayList<HashMap<String, Object>> contentList, Callback callBack) {
        this.mContentList = contentList;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCallback = callBack;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            //如果convertView==null，就认为是第一次调用这个函数实例化item。只在item第一次创建的时候进行调用，被复用的item不再调用。
            convertView = mInflater.inflate(R.layout.item_doctor_scheduling_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.weekTextView = (TextView) convertView.findViewById(R.id.doctor_scheduling_week_textview_model);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.doctor_scheduling_date_textview_model);
            viewHolder.doctorSchedulingTimeListView = (ListView) convertView.findViewById(R.id.doctor_scheduling_time_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A missing key, a date that does not parse, or bad JSON is caught and logged. The row is
        // then returned with whatever text and nested adapter it already had, which for a reused
        // view belongs to another day.
        try {
            String date = mContentList.get(position).get("visitPeriodDate").toString();
            String week = dayForWeek(date);
            String data = getDate(date);
            viewHolder.weekTextView.setText(week);
            viewHolder.dateTextView.setText(data);

            // "reservationTimeList" is held as the text of a JSON array and is parsed again on
            // every getView, giving new slot maps each time.
            ArrayList<HashMap<String, Object>> timeList = JSON.toArrayList(new JSONArray(mContentList.get(position).get("reservationTimeList").toString()));
            for (int i = 0; i < timeList.size(); i++) {
                timeList.get(i).put("date", date);
            }

            viewHolder.doctorSchedulingTimeListView.setAdapter(new DoctorSchedulingTimeListItemAdapter(mContext, timeList, this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public class ViewHolder {
        public TextView weekTextView;
        public TextView dateTextView;
        public ListView doctorSchedulingTimeListView;
    }

    public interface Callback {
        public void click(View v);
    }

    /**
     * Parses a yyyy-MM-dd string and returns the Chinese weekday name. Calendar numbers Sunday 1
     * through Saturday 7. The remap turns Monday (2) into 1 and Sunday into 7, so the switch runs
     * from Monday to Sunday. A string that does not parse throws.
     */
    public static String dayForWeek(String pTime) throws Exception {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        int dayForWeek = 0;
        if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        switch (dayForWeek) {
            case 1:
                Week = "星期一";
                break;
            case 2:
                Week = "星期二";
                break;
            case 3:
                Week = "星期三";
                break;
            case 4:
                Week = "星期四";
                break;
            case 5:
                Week = "星期五";
                break;
            case 6:
                Week = "星期六";
                break;
            case 7:
                Week = "星期日";
                break;
        }
        return Week;
    }

    /**
     * Turns yyyy-MM-dd into a month followed by 月 and a day followed by 日. Only a leading zero is
     * dropped, because replace acts on the first digit alone: month 03 gives 3, month 10 gives 1 +
     * 0 = 10, day 20 gives 20. The input needs at least 10 characters.
     */
    public String getDate(String date) {
        return date.substring(5, 6).replace("0", "") + date.substring(6, 7) + "月" + date.substring(8, 9).replace("0", "") + date.substring(9, 10) + "日";
    }

    @Override
    public void click(View view) {
        mCallback.click(view);
    }

}

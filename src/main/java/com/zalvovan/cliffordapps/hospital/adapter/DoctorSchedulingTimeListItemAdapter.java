/*
 * Renders a day's bookable time slots as a single adapter row holding up to sixteen fixed
 * TextViews in four groups of four. Slot i fills TextView i + 1 with "reservationTimeStr", takes
 * this adapter as its click listener and gets a tag joining "docSchedulingId", "date" and the time
 * with single spaces. Groups two to four start hidden and are revealed when slot 4, 8 or 12 is
 * reached. Every slot map must already carry "date", which this class never sets.
 */
package com.zalvovan.cliffordapps.hospital.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorSchedulingTimeListItemAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater mInflater = null;

    /**
     * Slot maps in display order. Only the first sixteen are ever shown, since the switch in
     * getView has no case past 15.
     */
    private ArrayList<HashMap<String, Object>> mContentList = null;

    /**
     * Called on every slot tap, so it must be set whenever any slot has been bound.
     */
    private Callback mCallback = null;

    public DoctorSchedulingTimeListItemAdapter(Context context, ArrayList<HashMap<String, Object>> contentList, Callback callBack) {
        this.mContentList = contentList;
        mInflater = LayoutInflater.from(context);
        mCallback = callBack;
    }

    @Override
    public int getCount() {
        // Reports at most one row, however many slots there are, because one row view holds them
        // all. An empty list gives no row, so the nested ListView shows nothing.
        return mContentList.isEmpty() ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        // With getCount capped at 1, only position 0 is requested, and it returns the first slot's
        // map rather than the whole list.
        return mContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Group visibility is reset to GONE only when a row view is first inflated. A reused view
        // keeps any groups that an earlier bind made visible.
        if (convertView == null) {
            //如果convertView==null，就认为是第一次调用这个函数实例化item。只在item第一次创建的时候进行调用，被复用的item不再调用。
            convertView = mInflater.inflate(R.layout.item_doctor_scheduling_time_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.time_1_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_1_textview_model);
            viewHolder.time_2_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_2_textview_model);
            viewHolder.time_3_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_3_textview_model);
            viewHolder.time_4_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_4_textview_model);
            viewHolder.time_5_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_5_textview_model);
            viewHolder.time_6_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_6_textview_model);
            viewHolder.time_7_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_7_textview_model);
            viewHolder.time_8_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_8_textview_model);
            viewHolder.time_9_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_9_textview_model);
            viewHolder.time_10_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_10_textview_model);
            viewHolder.time_11_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_11_textview_model);
            viewHolder.time_12_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_12_textview_model);
            viewHolder.time_13_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_13_textview_model);
            viewHolder.time_14_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_14_textview_model);
            viewHolder.time_15_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_15_textview_model);
            viewHolder.time_16_textView = (TextView) convertView.findViewById(R.id.doctor_scheduling_time_16_textview_model);
            // Groups 2 to 4 start hidden, so a day with four or fewer slots shows a single line of
            // four.
            viewHolder.shceduling_2_layout = convertView.findViewById(R.id.doctor_scheduling_time_2_layout_model);
            viewHolder.shceduling_2_layout.setVisibility(View.GONE);
            viewHolder.shceduling_3_layout = convertView.findViewById(R.id.doctor_scheduling_time_3_layout_model);
            viewHolder.shceduling_3_layout.setVisibility(View.GONE);
            viewHolder.shceduling_4_layout = convertView.findViewById(R.id.doctor_scheduling_time_4_layout_model);
            viewHolder.shceduling_4_layout.setVisibility(View.GONE);


            // Storing the holder on the view lets a reused view skip the sixteen findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Worked example with 6 slots: i = 0 to 3 fill group 1, i = 4 reveals group 2 and fills
        // TextView 5, and i = 5 fills TextView 6. TextViews 7 and 8 keep their inflated state, and
        // groups 3 and 4 stay hidden. Slots past index 15 match no case and are skipped.
        for (int i = 0; i < mContentList.size(); i++) {
            switch (i) {
                // Each case enables its TextView, shows the time and sets the tag that identifies
                // the slot when it is tapped. Views are only ever enabled here, never disabled.
                case 0:
                    viewHolder.time_1_textView.setEnabled(true);
                    viewHolder.time_1_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_1_textView.setOnClickListener(this);
                    // The tag joins the scheduling ID, the date copied in by the day adapter, and
                    // the time string with single spaces. Splitting it on spaces yields three
                    // parts only if none of the values contains a space.
                    viewHolder.time_1_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Second slot of group 1, bound the same way to TextView 2.
                case 1:
                    viewHolder.time_2_textView.setEnabled(true);
                    viewHolder.time_2_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_2_textView.setOnClickListener(this);
                    viewHolder.time_2_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Third slot of group 1, TextView 3.
                case 2:
                    viewHolder.time_3_textView.setEnabled(true);
                    viewHolder.time_3_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_3_textView.setOnClickListener(this);
                    viewHolder.time_3_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Fourth and last slot of group 1, TextView 4.
                case 3:
                    viewHolder.time_4_textView.setEnabled(true);
                    viewHolder.time_4_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_4_textView.setOnClickListener(this);
                    viewHolder.time_4_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // First slot of group 2. The group is made visible before TextView 5 is filled, so
                // a day with five or more slots shows a second line.
                case 4:
                    viewHolder.shceduling_2_layout.setVisibility(View.VISIBLE);
                    viewHolder.time_5_textView.setEnabled(true);
                    viewHolder.time_5_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_5_textView.setOnClickListener(this);
                    viewHolder.time_5_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Cases 5 to 7 fill the remaining slots of group 2, TextViews 6 to 8.
                case 5:
                    viewHolder.time_6_textView.setEnabled(true);
                    viewHolder.time_6_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_6_textView.setOnClickListener(this);
                    viewHolder.time_6_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                case 6:
                    viewHolder.time_7_textView.setEnabled(true);
                    viewHolder.time_7_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_7_textView.setOnClickListener(this);
                    viewHolder.time_7_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                case 7:
                    viewHolder.time_8_textView.setEnabled(true);
                    viewHolder.time_8_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_8_textView.setOnClickListener(this);
                    viewHolder.time_8_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // The ninth slot opens group 3 the same way, so nine or more slots show a third
                // line.
                case 8:
                    viewHolder.shceduling_3_layout.setVisibility(View.VISIBLE);
                    viewHolder.time_9_textView.setEnabled(true);
                    viewHolder.time_9_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_9_textView.setOnClickListener(this);
                    viewHolder.time_9_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Cases 9 to 11 fill the rest of group 3, TextViews 10 to 12.
                case 9:
                    viewHolder.time_10_textView.setEnabled(true);
                    viewHolder.time_10_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_10_textView.setOnClickListener(this);
                    viewHolder.time_10_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                case 10:
                    viewHolder.time_11_textView.setEnabled(true);
                    viewHolder.time_11_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_11_textView.setOnClickListener(this);
                    viewHolder.time_11_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                case 11:
                    viewHolder.time_12_textView.setEnabled(true);
                    viewHolder.time_12_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_12_textView.setOnClickListener(this);
                    viewHolder.time_12_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // The thirteenth slot opens group 4, the last group. With its four TextViews it
                // brings the row to its full sixteen.
                case 12:
                    viewHolder.shceduling_4_layout.setVisibility(View.VISIBLE);
                    viewHolder.time_13_textView.setEnabled(true);
                    viewHolder.time_13_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_13_textView.setOnClickListener(this);
                    viewHolder.time_13_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Cases 13 to 15 fill the rest of group 4, TextViews 14 to 16.
                case 13:
                    viewHolder.time_14_textView.setEnabled(true);
                    viewHolder.time_14_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_14_textView.setOnClickListener(this);
                    viewHolder.time_14_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                case 14:
                    viewHolder.time_15_textView.setEnabled(true);
                    viewHolder.time_15_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_15_textView.setOnClickListener(this);
                    viewHolder.time_15_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;

                // Index 15 maps to TextView 16. Nothing handles index 16 or higher.
                case 15:
                    viewHolder.time_16_textView.setEnabled(true);
                    viewHolder.time_16_textView.setText(mContentList.get(i).get("reservationTimeStr").toString());
                    viewHolder.time_16_textView.setOnClickListener(this);
                    viewHolder.time_16_textView.setTag(mContentList.get(i).get("docSchedulingId").toString() + " " + mContentList.get(i).get("date").toString() + " " + mContentList.get(i).get("reservationTimeStr").toString());
                    break;
            }
        }
        // The one row view is returned with every bound slot, and the nested ListView reuses it
        // through convertView.
        return convertView;
    }

    /**
     * Direct references to the sixteen slot TextViews and the three switchable group containers,
     * looked up once per inflated row.
     */
    public class ViewHolder {
        public TextView time_1_textView;
        public TextView time_2_textView;
        public TextView time_3_textView;
        public TextView time_4_textView;
        public TextView time_5_textView;
        public TextView time_6_textView;
        public TextView time_7_textView;
        public TextView time_8_textView;
        public TextView time_9_textView;
        public TextView time_10_textView;
        public TextView time_11_textView;
        public TextView time_12_textView;
        public TextView time_13_textView;
        public TextView time_14_textView;
        public TextView time_15_textView;
        public TextView time_16_textView;
        /**
         * Containers exist only for groups 2 to 4. Group 1 is never hidden by this adapter.
         */
        public View shceduling_2_layout;
        public View shceduling_3_layout;
        public View shceduling_4_layout;
    }

    /**
     * Implemented by DoctorSchedulingListItemAdapter, which relays the tapped view upward.
     */
    public interface Callback {
        public void click(View v);
    }

    @Override
    public void onClick(View v) {
        // Registered on each bound TextView, so v is the tapped slot and its tag is the three-part
        // slot string.
        mCallback.click(v);
    }


}

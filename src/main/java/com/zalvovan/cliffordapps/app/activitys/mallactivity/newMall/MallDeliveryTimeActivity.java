/*
 * Lets the user pick a delivery day and time slot, and returns the choice to the caller as the
 * "timeMod" result extra. initData reads the "schedulelist" and current "timeMod" extras and
 * starts LoadDatasTask. That task expands the schedules into time slots in the background, then on
 * the main thread builds six days starting today. The day grid (MyAdapter2) and the slot grid
 * (MyAdapter) share the activity's timeMod, cur and lists. Choosing a day calls select on the slot
 * adapter, and choosing a slot replaces timeMod. Confirm only succeeds once the slot adapter has
 * rendered the chosen slot and recorded its index.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderCellMod;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 配送时间选择页面
 *
 */
public class MallDeliveryTimeActivity extends CommonActivity {
    private boolean isEnableCurrentDay = true;

    private MyAdapter time_adapter;
    private MyAdapter2 day_adapter;
    private Button ensure_btn;
    private GridView gridView_time,gridView_day;
    private MallOrderCellMod.MallOrderTime timeMod;
    private Calendar calendar;
    private SimpleDateFormat sdf,sdf2;
    /**
     * dayTime holds the six day entries built by getDayOfWeek. hoursTime holds every slot from all
     * schedules, and the same slot list is shown for whichever day is selected.
     */
    private ArrayList<MallOrderCellMod.MallOrderTime>  dayTime,hoursTime;
    /**
     * The day entry whose month-day text matches the incoming timeMod, or today's entry when none
     * matches. It becomes the slot adapter's current day.
     */
    private MallOrderCellMod.MallOrderTime defultMallOrderTime;
    /**
     * Today's entry. The slot adapter compares the current day against it to decide whether
     * earlier slots must be disabled.
     */
    private MallOrderCellMod.MallOrderTime firstMallOrderTime;

    /**
     * Cutoff slot value: on today's entry, slots whose num is below it are disabled. Each schedule
     * overwrites it, so with several schedules the last one's value is used.
     */
    private int cur ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_delivery_time);
        // Starts at the current moment and is moved forward in place by getDayOfWeek, so day
        // building depends on nothing else touching it first.
        calendar = Calendar.getInstance();
        // sdf gives the month-day label stored as time2, used both for display and for matching
        // days. sdf2 gives the full date with a trailing space, stored as time3.
        sdf = new SimpleDateFormat("MM月dd日");
        sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
        dayTime = new ArrayList<>();
        hoursTime  = new ArrayList<>();
        initView();
        initData();
    }
    private void initView() {
        setTitle("配送时间");
        goBackEnable(true);
        gridView_day = (GridView) findViewById(R.id.mall_distribution_gridView_day);
        // Both adapters start with empty lists, so their getView cannot run until LoadDatasTask
        // supplies data through refresh.
        day_adapter = new MyAdapter2(new ArrayList<MallOrderCellMod.MallOrderTime>(), this);
        gridView_day.setAdapter(day_adapter);
        gridView_time = (GridView) findViewById(R.id.mall_distribution_gridView_time);
        time_adapter = new MyAdapter(new ArrayList<MallOrderCellMod.MallOrderTime>(), this);
        gridView_time.setAdapter(time_adapter);
        ensure_btn = (Button) findViewById(R.id.mall_distribution_ensure);
        ensure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // index stays -1 until the slot grid renders a slot matching timeMod on the
                // selected day. Picking a day without then picking a slot is therefore rejected.
                if (time_adapter.index==-1){
                    $.toast("请选择时间");
                }else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Returns the shared timeMod, which after a slot tap carries the slot number
                    // and text plus the day fields copied from the selected day.
                    bundle.putSerializable("timeMod",timeMod);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    private void initData(){
        List<MallOrderModel.ContentBean.ScheduleListBean> scheduleListBeen = (List<MallOrderModel.ContentBean.ScheduleListBean>) getIntent().getSerializableExtra("schedulelist");
        timeMod = (MallOrderCellMod.MallOrderTime) getIntent().getSerializableExtra("timeMod");
        // With a missing or empty schedule list no task runs, so both grids stay empty and confirm
        // always shows the prompt.
        if (scheduleListBeen!=null&&scheduleListBeen.size()>0){

            new LoadDatasTask(scheduleListBeen,timeMod).execute();
        }


    }

    // Adds one day entry: day 1 is today, each later call advances the calendar by one day
    private void getDayOfWeek(int d) {
        MallOrderCellMod.MallOrderTime mallOrderTime = new MallOrderCellMod.MallOrderTime();
        // With d = 1 the day is set to its own current value, leaving the calendar on today. Calls
        // must run in order 1 to 6 because each later call advances the shared calendar: d = 6
        // lands five days after today, with month and year rollover handled by Calendar.add.
        if (d == 1) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE));
        } else {
            calendar.add(Calendar.DATE, 1);
        }
        mallOrderTime.weak = CustomMallTools.getDayOfWeek(calendar, d);
        mallOrderTime.time2 = sdf.format(calendar.getTime());
        mallOrderTime.time3 = sdf2.format(calendar.getTime());
        // Days are matched by month-day text only, and timeMod is dereferenced here, so a
        // "timeMod" extra must accompany a non-empty schedule list.
        if (mallOrderTime.time2.equals(timeMod.time2)){
            defultMallOrderTime = mallOrderTime;
            mallOrderTime.isSelect = true;
        }else {
            mallOrderTime.isSelect = false;
        }
        if (d==1) {
            firstMallOrderTime = mallOrderTime;
        }
        dayTime.add(mallOrderTime);
    }

    /**
     * Expands the schedules into slots off the main thread, then builds the day list and loads
     * both adapters on the main thread.
     */
    private class LoadDatasTask extends AsyncTask<Void, Void, ArrayList>{
        private List<MallOrderModel.ContentBean.ScheduleListBean> scheduleListBeen;
        private MallOrderCellMod.MallOrderTime timeMod;

        public LoadDatasTask(List<MallOrderModel.ContentBean.ScheduleListBean> scheduleListBeen,MallOrderCellMod.MallOrderTime timeMod) {
            this.scheduleListBeen = scheduleListBeen;
            this.timeMod=timeMod;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // Each schedule yields slots from start up to and including end, in steps of
            // booktimes. For example, start 8, end 12, step 2 gives 8, 10, 12. Step must be
            // positive for the loop to end, and slots from all schedules are appended with no
            // de-duplication.
            for (MallOrderModel.ContentBean.ScheduleListBean scheduleListBeen1:scheduleListBeen){
                int slot = scheduleListBeen1.getStart();
                int end = scheduleListBeen1.getEnd();
                int step = scheduleListBeen1.getBooktimes();
                cur = scheduleListBeen1.getCur();
                while (slot <=end ){
                    String str = CustomMallTools.timeIntToTimeString(slot);
                    MallOrderCellMod.MallOrderTime mod = new MallOrderCellMod.MallOrderTime();
                    mod.time = str;
                    mod.num = slot;
                    if (cur>slot){
                        isEnableCurrentDay = true;
                    }
                    hoursTime.add(mod);
                    slot += step;
                }
            }
            // Returns the shared list; onPostExecute reads the activity fields directly rather
            // than its parameter.
            return hoursTime;
        }

        @Override
        protected void onPostExecute(ArrayList list) {
            // Days are built only after the slots, so cur is final by the time the slot adapter
            // uses it.
            for (int i = 1; i<=6 ; i++){
                getDayOfWeek(i);
            }
            // When no day matched the incoming timeMod, today becomes both the default and the
            // selected day.
            if (defultMallOrderTime == null){
                defultMallOrderTime = firstMallOrderTime;
                firstMallOrderTime.isSelect = true;
            }
            day_adapter.refresh(dayTime);
            time_adapter.refresh(hoursTime,defultMallOrderTime,firstMallOrderTime);
        }
    }

    /**
     * Slot grid: renders hoursTime against the current day dayMod, disabling past slots on today
     * and highlighting the slot stored in the activity's timeMod.
     */
    private class MyAdapter extends BaseAdapter {
        private MallOrderCellMod.MallOrderTime firstMallOrderTime;

        public class HolderView {
            private TextView content_btn;
        }

        private ArrayList<MallOrderCellMod.MallOrderTime> data;
        private  LayoutInflater layoutInflater;
        /**
         * Position of the slot matching timeMod on dayMod. It is recorded during getView and read
         * by the confirm button.
         */
        public  int index = -1;
        public MallOrderCellMod.MallOrderTime dayMod;

        public MyAdapter(ArrayList<MallOrderCellMod.MallOrderTime> data, Context context) {
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Switching days clears index. The re-render sets it again only if timeMod already belongs
         * to the new day.
         */
        public void select(MallOrderCellMod.MallOrderTime mod){
            dayMod = mod;
            index = -1;
            notifyDataSetChanged();
        }

        public void refresh(ArrayList<MallOrderCellMod.MallOrderTime> list, MallOrderCellMod.MallOrderTime mod,
                MallOrderCellMod.MallOrderTime firstTime){
            // getView dereferences both firstMallOrderTime and dayMod, so they are set here
            // together with the data that makes getView run.
            firstMallOrderTime = firstTime;
            data = list;
            dayMod = mod;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (null==convertView){
                convertView = layoutInflater.inflate(R.layout.item_mall_distribution_time,null);
                holderView = new HolderView();
                convertView.setTag(holderView);
            }else {
                holderView = (HolderView) convertView.getTag();
            }
            final MallOrderCellMod.MallOrderTime mod = data.get(position);

            // Looked up on every call because the holder is created empty and its view is never
            // filled at inflation time.
            holderView.content_btn = (TextView) convertView.findViewById(R.id.content_btn);
            holderView.content_btn.setText(mod.time);
            // Only on today's entry are slots earlier than cur disabled. For example, with cur 10,
            // slot 8 is disabled while slots 10 and 12 stay enabled.
            if (firstMallOrderTime.time2.equals(dayMod.time2)){
                if (mod.num<cur){
                    holderView.content_btn.setEnabled(false);
                }else {
                    holderView.content_btn.setEnabled(true);
                }
            }else {
                holderView.content_btn.setEnabled(true);
                holderView.content_btn.setSelected(false);
            }

            // A slot is highlighted only when timeMod's day equals the displayed day and the slot
            // numbers match; that position becomes index.
            if (timeMod.time2.equals(dayMod.time2)){
                if (timeMod.num == mod.num){
                    holderView.content_btn.setSelected(true);
                    index = position;
                }else {
                    holderView.content_btn.setSelected(false);
                }
            }else {
                holderView.content_btn.setSelected(false);
            }

            holderView.content_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // timeMod now refers to this slot entry itself, and the day fields are written
                    // into that entry. The re-render then highlights it and records index.
                    if (!holderView.content_btn.isSelected()){
                        timeMod = mod;
                        timeMod.time2 = dayMod.time2;
                        timeMod.time3 = dayMod.time3;
                        timeMod.weak = dayMod.weak;
                        notifyDataSetChanged();
                    }

                }
            });


            return convertView;
        }
    }

    /**
     * Day grid: the isSelect flags on the day entries decide which day is highlighted, and a tap
     * moves the flag and informs the slot adapter.
     */
    private class MyAdapter2 extends BaseAdapter {

        public class HolderView {
            private TextView content_btn;
        }

        private ArrayList<MallOrderCellMod.MallOrderTime> data;
        private  LayoutInflater layoutInflater ;
        /**
         * Position of the entry whose isSelect is true. It is recorded during getView, not at tap
         * time.
         */
        public  int index = -1;

        public MyAdapter2(ArrayList<MallOrderCellMod.MallOrderTime> data, Context context) {
            this.data = data;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void refresh(ArrayList<MallOrderCellMod.MallOrderTime> list){
            data = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holderView;
            if (null==convertView){
                convertView = layoutInflater.inflate(R.layout.item_mall_distribution_time,null);
                holderView = new HolderView();
                convertView.setTag(holderView);
            }else {
                holderView = (HolderView) convertView.getTag();
            }
            final MallOrderCellMod.MallOrderTime mod = data.get(position);
            if (mod.isSelect){
                index = position;}
            holderView.content_btn = (TextView) convertView.findViewById(R.id.content_btn);
            // Weekday label followed by the month-day text.
            holderView.content_btn.setText(mod.weak + mod.time2);
            holderView.content_btn.setSelected(mod.isSelect);
            holderView.content_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored before any selected day has rendered, or when the current
                    // day is tapped again.
                    if (index==-1||index==position){

                    }else {
                        // Moves the selection flag, hands the new day to the slot adapter, and
                        // re-renders so getView records the new index.
                        mod.isSelect = true;
                        data.get(index).isSelect = false;
                        time_adapter.select(mod);
                        notifyDataSetChanged();
                    }

                }
            });

            return convertView;
        }
    }

}

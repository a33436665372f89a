/*
 * Drives an airport bus ticket screen. It loads the route list from the server, then loads the
 * departures for the chosen route and date, and shows the chosen departure's time, price,
 * remaining tickets, arrival time and boarding address. getLineList sets the server date and calls
 * initData. The success callback of getBusList caches the result in busMap, redraws the route
 * header, selects the first departure through UpDataAmt and then runs an optional follow-up. The
 * shared state is select_lineId, select_line_index, select_time and select_bus_data, and
 * UpDataStartAndEnd must set select_lineId before UpDataAmt reads the cache. Dates change through
 * changeDay, routes change through reFresh, and the buy button passes the line, the departure and
 * a labelled date to the order confirmation screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modairport.LineListMod;
import com.zalvovan.cliffordapps.app.models.modairport.busListMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.contrarywind.interfaces.IPickerViewData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;

public class AirportExpressActivity extends CommonActivity implements View.OnClickListener {
    private LinearLayout llAirportExpressChooseTime, llAirportExpressChooseScheduling;
    private Button btnAirportExpressBuy;
    private TextView curTime, busTime, ticketPrice, ticketCount, airport_express_start, airport_express_end,
            airport_express_reach_time, airport_express_start_time, airport_express_addr, upWard_day, next_day;
    private RecyclerView recyclerView_lines;
    /**
     * Route list returned by the server; the adapter reads this field directly, so replacing it in
     * getLineList takes effect on the next notifyDataSetChanged.
     */
    private ArrayList<LineListMod.ContentBean.DataBean> lines;
    private myAdapter myAdapter_2;
    /**
     * Kept in step with select_lineId by UpDataStartAndEnd, which is the only method that writes
     * either of them.
     */
    private int select_line_index = 0;//选中的路线
    private String select_lineId = "";
    private PtrClassicFrameLayout mPtrFrame;
    private ScrollView scrollView;
    /**
     * Maps a line id (as a string) to its departure list for the date in select_time only;
     * getBusList clears it whenever the requested date differs from select_time.
     */
    public HashMap<String, busListMod> busMap;
    /**
     * Server date from the line list response, in the same text form that changeDay compares
     * against to hide the previous-day button.
     */
    private String cur_time_str = "";//当前服务器时间
    private String select_time = "";//当前选中时间
    /**
     * Departure currently shown; UpDataAmt sets it to null when the selected line has no
     * departures.
     */
    private busListMod.ContentBean select_bus_data;//当前选中的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_express);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        setTitle("购票");
        goBackEnable(true);
        // The right header button opens the ticket record screen through onClick.
        setActionBarRightBtn(0, "记录", 0).setOnClickListener(this);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);

        scrollView = (ScrollView) findViewById(R.id.airport_express_main_scrollview);

        llAirportExpressChooseTime = (LinearLayout) findViewById(R.id.llAirportExpressChooseTime);
        llAirportExpressChooseScheduling = (LinearLayout) findViewById(R.id.llAirportExpressChooseScheduling);
        btnAirportExpressBuy = (Button) findViewById(R.id.btnAirportExpressBuy);

        curTime = (TextView) findViewById(R.id.airport_express_main_curtime);
        busTime = (TextView) findViewById(R.id.airport_express_main_busTime);
        ticketPrice = (TextView) findViewById(R.id.airport_express_main_ticketPrice);
        ticketCount = (TextView) findViewById(R.id.airport_express_main_ticketCount);
        airport_express_start = (TextView) findViewById(R.id.airport_express_start);
        airport_express_end = (TextView) findViewById(R.id.airport_express_end);
        airport_express_reach_time = (TextView) findViewById(R.id.airport_express_reachTime);
        airport_express_start_time = (TextView) findViewById(R.id.airport_express_start_time);
        airport_express_addr = (TextView) findViewById(R.id.airport_express_main_addr);

        upWard_day = (TextView) findViewById(R.id.airport_express_main_upWard);
        next_day = (TextView) findViewById(R.id.airport_express_main_next);


        recyclerView_lines = (RecyclerView) findViewById(R.id.airport_express_main_recyclerView);
        lines = new ArrayList<>();
        myAdapter_2 = new myAdapter();
        recyclerView_lines.setAdapter(myAdapter_2);
        recyclerView_lines.setLayoutManager(new LinearLayoutManager(ac_context));

        busMap = new HashMap<>();


        // Pull to refresh starts only when the scroll view is already at its top, and it reloads
        // the whole route list. This resets the selection to the first route and the server date.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // The reload is posted 100 ms later, and the refresh indicator is closed in
                // onFinished of the request.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLineList();
                    }
                }, 100);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The notice text at the top is reloaded on every resume, whether or not the routes are
        // loaded yet.
        getDictRemark();// 顶部 文字
        if (lines.size() == 0) {
            getLineList();
        } else if (lines.size() != 0) {
            // The previous departure is captured before the request, because getBusList calls
            // UpDataAmt(0) on success and that overwrites select_bus_data.
            final busListMod.ContentBean pre_select_bus_data = select_bus_data;
            getBusList(select_lineId, select_line_index, select_time, new Runnable() {// 获取路线详情
                @Override
                public void run() {
                    busListMod mod = busMap.get(select_lineId);
                    // Only the current line's list is kept, so any other route the user opens
                    // afterwards is fetched again instead of being served from a list cached
                    // before the resume.
                    busMap.clear();
                    busMap.put(select_lineId, mod);
                    if (mod != null && mod.getContent() != null) {
                        for (int i = 0; i < mod.getContent().size(); i++) {
                            // Finds the returned departure with the same bus time as the one shown
                            // before the resume. If none matches, the last loop pass falls back to
                            // the first departure.
                            if (pre_select_bus_data != null && mod.getContent().get(i).getBusTime().equals(pre_select_bus_data.getBusTime())) {
                                UpDataAmt(i);
                                return;
                            } else if (i == mod.getContent().size() - 1) {
                                UpDataAmt(0);
                            }
                        }
                    }

                }
            }, false);
        }
    }


    //获取当前路线单子
    private void getLineList() {
        UseCustomProgress.startProgressDialog(ac_context, "");
        // Expects code "0" and stat "1" for success; any other pair shows the server's error
        // message and leaves the screen unchanged.
        $.post(new $.PGHttpParams("/cfapp/tkbus.spring?method=getLineList"), new $.Resp<LineListMod>(LineListMod.class) {
                    @Override
                    public void onResult(LineListMod result, String raw) {
                        super.onResult(result, raw);
                        if (result.getCode().equals("0") && result.getStat().equals("1")) {
                            lines = (ArrayList<LineListMod.ContentBean.DataBean>) result.getContent().getData();
                            cur_time_str = result.getContent().getCurDate();
                            // The selected date starts as the server's current date, which is also
                            // the text later written into curTime.
                            select_time = cur_time_str;
                            initData();
                        } else {
                            $.toast(result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        $.toast("请求失败");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        UseCustomProgress.stopProgressDialog();
                        // Runs after both success and failure, so the progress dialog and the pull
                        // indicator never stay open.
                        mPtrFrame.refreshComplete();
                    }
                }

        );
    }

    //获取当前路线车次列表
    private void getBusList(final String lineid, final int select_line, final String time, final Runnable runnable, Boolean isShowPd) {
        // isShowPd only controls the dialog; onFinished stops the dialog and the pull indicator in
        // every case.
        if (isShowPd)
            UseCustomProgress.startProgressDialog(ac_context, "");
        $.HttpParams params = new $.PGHttpParams("/cfapp/tkbus.spring?method=getBusList");
        params.addBodyParameter("date", time);
        params.addBodyParameter("lineId", lineid);
        $.post(params,
                new $.Resp<busListMod>(busListMod.class) {
                    @Override
                    public void onResult(busListMod result, String raw) {
                        super.onResult(result, raw);
                        if (result.getCode().equals("0") && result.getStat().equals("1")) {
                            for (busListMod.ContentBean bean : result.getContent()) {
                                // A bus time shaped like "date time" is split on its space, and
                                // the time part plus "发车" becomes the text shown for that
                                // departure; a value without a space keeps no such text.
                                String[] timeArr = bean.getBusTime().split(" ");
                                if (timeArr.length > 1)
                                    bean.setBusTimeClip(timeArr[1] + "发车");
                            }
                            // Comparing with the old select_time before overwriting it is what
                            // drops lists cached for another date. Lists for other lines of the
                            // same date stay cached.
                            if (!time.equals(select_time))
                                busMap.clear();
                            select_time = time;
                            busMap.put(lineid, result);
                            // The line is applied before UpDataAmt, so UpDataAmt looks up the
                            // cache under the line id just set.
                            UpDataStartAndEnd(select_line);//初始化路线
                            UpDataAmt(0);// 更新当前选中数据
                            // The follow-up runs only on success, after the first departure is
                            // already shown; callers use it to restore a selection or update the
                            // date controls.
                            if (runnable != null)
                                runnable.run();
                        } else {
                            $.toast(result.getErrMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        $.toast("请求失败");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        UseCustomProgress.stopProgressDialog();
                        mPtrFrame.refreshComplete();
                    }
                }

        );
    }

    //获取顶部 文字
    private void getDictRemark() {
        // Asks for the dictionary entry whose type and key are both BUS_TIPS.
        $.PGHttpParams param = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        param.addBodyParameter("dictType", "BUS_TIPS");
        param.addBodyParameter("dictKey", "BUS_TIPS");
        $.post(param, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod result, String raw) {
                super.onResult(result, raw);
                TextView tv = (TextView) findViewById(R.id.tvDictRemark);
                // A head status of "1" shows the returned text; any other status hides the notice
                // view.
                if (result.getHead().getStatus().equals("1")) {
                    String content = result.getBody().getContent();
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(content);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }

        });
    }

    /**
     * Runs after every successful line list load. It does nothing when the list is empty, so in
     * that case the date, departure and buy controls get no click listeners.
     */
    private void initData() {
        if (lines == null || lines.size() == 0)
            return;
        // Cached departures belong to the previous line list, so they are discarded before
        // reloading.
        busMap.clear();
        myAdapter_2.setSelect(0);//默认选中第一条路线
        // This must run before getBusList, because it sets select_lineId, which is passed as the
        // line to fetch.
        UpDataStartAndEnd(0);//初始化路线
        getBusList(select_lineId, 0, select_time, null, true);//初始化车次信息
        llAirportExpressChooseTime.setOnClickListener(this);//选择时间事件
        llAirportExpressChooseScheduling.setOnClickListener(this);//选择班次事件
        btnAirportExpressBuy.setOnClickListener(this);//购票事件
        upWard_day.setOnClickListener(this);
        next_day.setOnClickListener(this);
        // The day picker is rebuilt from the device clock on each load.
        initExpectionTime();
    }

    //路线加载数据
    private void UpDataStartAndEnd(int i) {
        // An index past the end of the list is ignored and leaves the current selection unchanged.
        if (i > (lines.size() - 1))
            return;
        select_lineId = lines.get(i).getLine_id() + "";
        select_line_index = i;
        myAdapter_2.setSelect(i);
        // Writes select_time into curTime, and changeDay later parses that text as yyyy-MM-dd.
        curTime.setText(select_time);
        LineListMod.ContentBean.DataBean bean = lines.get(select_line_index);
        airport_express_start.setText(bean.getStart_name());
        airport_express_end.setText(bean.getEnd_name());
    }

    //车次信息 加载数据
    private void UpDataAmt(int i) {
        // i indexes the departures of the current line in busMap; callers pass 0, an index chosen
        // in the popup, or an index matched in onResume.
        busListMod modSelect = busMap.get(select_lineId);
        if (modSelect != null && modSelect.getContent().size() != 0) {
            busListMod.ContentBean bean = modSelect.getContent().get(i);
            busTime.setText(bean.getBusTimeClip());
            ticketCount.setText(bean.getTicketCount() + "张");
            ticketPrice.setText(bean.getTicketPrice() + "元");
            String time = bean.getReachTime();
            // Only the part after the space of a "date time" value is shown as the arrival time; a
            // value without a space clears the label.
            if (time != null && time.contains(" ")) {
                String arr[] = time.split(" ");
                String str = arr[1];
                airport_express_reach_time.setText("预计到达时间：" + str);
            } else
                airport_express_reach_time.setText("");
            airport_express_start_time.setText(bean.getBusTimeClip());
            airport_express_addr.setText(bean.getAddr());

            select_bus_data = bean;
        } else {
            busTime.setText("暂无班次");
            ticketCount.setText("");
            ticketPrice.setText("");
            airport_express_start_time.setText("");
            airport_express_addr.setText("");
            select_bus_data = null;
        }
    }

    /**
     * Route list clicks land here. An uncached line is fetched for the current date, with a
     * dialog, and a cached line is shown straight away with its first departure.
     */
    private void reFresh(int i) {
        if (!busMap.containsKey(lines.get(i).getLine_id() + "")) {
            //第一次请求用户点击某条路线 会重新获取
            getBusList(lines.get(i).getLine_id() + "", i, select_time, null, true);
        } else {
            //第二次 查找到该路线信息
            UpDataStartAndEnd(i);
            UpDataAmt(0);
        }
    }

    /**
     * Splits the selected bus time into date and time. It then finds the picker day whose MM-dd
     * value ends that date and inserts the day's label, giving "date(label) time". It returns an
     * empty string when the date is outside the picker's days.
     */
    private String getCurWeek() {
        String date = select_bus_data.getBusTime().split(" ")[0];
        String time = select_bus_data.getBusTime().split(" ")[1];
        for (int i = 0; i < dayOptionsItems.size(); i++) {
            String cur_date = dayOptionsItems.get(i).getValue();
            if (date.endsWith(cur_date)) {
                return date + dayOptionsItems.get(i).getCur() + " " + time;
            }
        }
        return "";
    }

    private OptionsPickerView pvOptions;
    private ArrayList<PickerBean> dayOptionsItems;

    /**
     * Builds the day picker from the device clock. It holds eight days starting today, or seven
     * days starting tomorrow once the hour is 19 or later.
     */
    private void initExpectionTime() {
        Calendar cal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        Calendar endCal = Calendar.getInstance();

        int year = cal.get(Calendar.YEAR);
        dayOptionsItems = new ArrayList<>();

        SimpleDateFormat mmddFormat = new SimpleDateFormat("MM-dd");
        // Example: at 20:00 the first pass only advances the calendar, so the first entry is
        // tomorrow labelled (明天), the third label is a weekday, and the last entry is seven days
        // ahead, giving 7 entries.
        int hour = startCal.get(Calendar.HOUR_OF_DAY);// >=19点 回数据源第一个日期是第二天 <19 即时间源开始的时间 从今天开始
        for (int i = 0; i < 8; i++) {
            if (i == 0 && hour >= 19) {//大于19点 则开始时间 默认第二天 且总时间少一天也就是7天
                cal.add(Calendar.DATE, 1);
                continue;
            }
            // The year is taken per entry, so days that cross into the next year carry the new
            // year.
            String year_str = cal.get(Calendar.YEAR) + "";
            // The label comes from the loop index, not from the distance to today; the first three
            // indices get the fixed today, tomorrow and day-after labels, and every later index
            // gets a weekday name.
            switch (i) {
                case 0:
                    dayOptionsItems.add(new PickerBean(mmddFormat.format(cal.getTime()) + "(今天)", mmddFormat.format(cal.getTime()), "(今天)", year_str));
                    break;
                case 1:
                    dayOptionsItems.add(new PickerBean(mmddFormat.format(cal.getTime()) + "(明天)", mmddFormat.format(cal.getTime()), "(明天)", year_str));
                    break;
                case 2:
                    dayOptionsItems.add(new PickerBean(mmddFormat.format(cal.getTime()) + "(后天)", mmddFormat.format(cal.getTime()), "(后天)", year_str));
                    break;
                default:
                    dayOptionsItems.add(new PickerBean(mmddFormat.format(cal.getTime()) + "(" + CustomMallTools.getDayOfWeek(cal, -1) + ")", mmddFormat.format(cal.getTime()), "(" + CustomMallTools.getDayOfWeek(cal, -1) + ")", year_str));
                    break;
            }
            cal.add(Calendar.DATE, 1);
        }
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                // Builds a yyyy-MM-dd string from the stored year and MM-dd value; direction 2 in
                // changeDay keeps that date without shifting it.
                String str = dayOptionsItems.get(options1).getYear() + "-" + dayOptionsItems.get(options1).getValue();
                changeDay(str, 2);
            }
        }).setSubmitText("确定").setLabels("", "时", "分").setSelectOptions(0, 0, 0).build();
        pvOptions.setPicker(dayOptionsItems);
    }

    private void showTimePicker() {
        if (pvOptions != null)
            pvOptions.show();
    }

    /**
     * One picker day. name is the shown text, value is the MM-dd used to rebuild dates and match
     * bus dates, cur is the label used by getCurWeek, and year completes the date.
     */
    private class PickerBean implements IPickerViewData {
        private String name;// 12-08(今天)
        private String value;// 12-08
        private String cur;// (今天)
        private String year;

        public PickerBean(String name, String value, String cur, String year) {
            this.name = name;// 12-08(今天)
            this.value = value;// 12-08
            this.cur = cur;// (今天)
            this.year = year;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String getPickerViewText() {
            return name;// 12-08(今天)
        }

        public String getCur() {
            return cur;
        }

        public String getYear() {
            return year;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llAirportExpressChooseTime: {//选择日期
                showTimePicker();
            }
            break;

            // Lists the current line's departure texts in a popup one third of the screen high;
            // picking one shows it through UpDataAmt.
            case R.id.llAirportExpressChooseScheduling: {//班次
                final busListMod mod = busMap.get(select_lineId);
                // With no cached list for the line, the click does nothing; an empty list shows
                // the no-departure message.
                if (mod == null) return;
                if (mod.getContent().size() == 0) {
                    $.toast("暂无班次");
                    return;
                }
                ArrayList<String> lineClipList = new ArrayList<>();
                for (int i = 0; i < mod.getContent().size(); i++) {
                    lineClipList.add(mod.getContent().get(i).getBusTimeClip());
                }
                final CTypesPop cTypesPop = new CTypesPop(AirportExpressActivity.this);
                cTypesPop.setHeight(DensityUtil.getScreenHeight() / 3);
                cTypesPop.setData(lineClipList);
                cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int index) {
                        UpDataAmt(index);
                        cTypesPop.dismiss();
                    }
                });
                cTypesPop.show();
            }
            break;

            case R.id.btnAirportExpressBuy: {//购票
                final busListMod mod = busMap.get(select_lineId);
                // Repeats the empty-list check, because the buy button stays clickable after a
                // date change leaves the line without departures.
                if (mod == null || mod.getContent().size() == 0) {
                    $.toast("暂无班次");
                    return;
                }
                // The remaining ticket count is a string from the server and is parsed here; zero
                // blocks the purchase.
                if (Integer.parseInt(select_bus_data.getTicketCount()) == 0) {
                    $.toast("余票不足");
                    return;
                }

                Intent intent = new Intent(AirportExpressActivity.this, AirportExpressOrderConfirmActivity.class);
                intent.putExtra("linesData", lines.get(select_line_index));
                intent.putExtra("bus_data", select_bus_data);
                // Adds the day label from getCurWeek so the confirmation screen can show it next
                // to the date.
                intent.putExtra("cur_week", getCurWeek());
                startActivity(intent);//确认订单
            }
            break;
            case R.id.llHeaderRight: {//右上角 车票记录
                Intent intent = new Intent(AirportExpressActivity.this, AirportExpressLogActivity.class);
                startActivity(intent);// 车票记录
            }
            break;

            case R.id.airport_express_main_upWard: {//上一天
                // Direction 1 moves one day back from the date shown in curTime, and direction 0
                // moves one day forward.
                changeDay(curTime.getText().toString(), 1);
            }
            break;

            case R.id.airport_express_main_next: {//下一天
                changeDay(curTime.getText().toString(), 0);
            }
            break;

            default:
        }
    }

    /**
     * Parses timeStr as yyyy-MM-dd, shifts it by direction (0 = next day, 1 = previous day, any
     * other value = unchanged) and reloads the current line for that date. The date label and
     * arrow buttons change only after the request succeeds.
     */
    public void changeDay(String timeStr, final int direction) {
        try {
            final Calendar cur = Calendar.getInstance();
            // The limit is now plus six days, at the current time of day.
            cur.add(Calendar.DATE, 6);

            final Calendar calendar = Calendar.getInstance();
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(formatter2.parse(timeStr));
            if (direction == 0) {//下一天
                calendar.add(Calendar.DATE, 1);

            } else if (direction == 1) {//上一天
                calendar.add(Calendar.DATE, -1);

            }

            final String str = formatter2.format(calendar.getTime());
            getBusList(select_lineId, select_line_index, str, new Runnable() {
                @Override
                public void run() {
                    curTime.setText(str);
                    // The parsed date is at midnight, so, starting at 10:00, a date six days ahead
                    // is not after the limit and keeps the next button, while seven days ahead is
                    // after it and hides the button.
                    if (calendar.after(cur))
                        next_day.setVisibility(View.INVISIBLE);
                    else
                        next_day.setVisibility(View.VISIBLE);

                    // The previous button hides only when the new date text equals the server date
                    // string exactly.
                    if (str.equals(cur_time_str))
                        upWard_day.setVisibility(View.INVISIBLE);
                    else
                        upWard_day.setVisibility(View.VISIBLE);

                }
            }, true);


        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Route list adapter. select is the highlighted row, and each row's button goes through
     * reFresh, which calls setSelect back through UpDataStartAndEnd.
     */
    private class myAdapter extends RecyclerView.Adapter<myAdapter.myHolder> {
        private int select = 0;

        @Override
        public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new myHolder(LayoutInflater.from(ac_context).inflate(R.layout.item_airport_express_main, parent, false));
        }

        @Override
        public void onBindViewHolder(myHolder holder, final int position) {
            holder.start_name.setText(lines.get(position).getStart_name());
            holder.end_name.setText(lines.get(position).getEnd_name());
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, so the list is rebound after
                    // each setSelect call.
                    reFresh(position);
                }
            });

            // The selected state drives the highlight, and it must be reset on recycled rows too.
            if (position == select)
                holder.check.setSelected(true);
            else
                holder.check.setSelected(false);
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }

        /**
         * Rebinds every row, because both the old and the new highlighted row change.
         */
        public void setSelect(int select) {
            this.select = select;
            notifyDataSetChanged();
        }

        public class myHolder extends RecyclerView.ViewHolder {
            private TextView start_name;
            private TextView end_name;
            private Button check;
            private GestureDetector.SimpleOnGestureListener simpleOnGestureListener;

            public myHolder(View itemView) {
                super(itemView);
                start_name = (TextView) itemView.findViewById(R.id.airport_express_main_start);
                end_name = (TextView) itemView.findViewById(R.id.airport_express_main_end);
                check = (Button) itemView.findViewById(R.id.airport_express_main_check);
            }
        }
    }
}

/*
 * Search form for growth records. It collects a record type from a spinner, a date range and a
 * keyword, and opens SearchResultActivity with them. Each date is kept as three int fields with a
 * zero-based month, matching Calendar and DatePicker, and the month is shifted by one only for
 * display and for timestamp conversion. The range defaults to three months ago through today; each
 * DatePickerDialog listener writes back its own set of fields and updates its label. On next, the
 * spinner text is mapped to a type code and both dates go through Utils.date2TimeStamp. Navigation
 * happens only when the start is strictly earlier than the end.
 */
package com.zalvovan.education.home.file.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SeachActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_center_title;
    private Spinner spinner; // 文件类型的选择
    private TextView tv_from_time; // 选择开始时间
    private TextView tv_to_time; // 选择结束时间
    private EditText et_keyword_content; // 输入搜索的关键字
    private TextView tv_next; // 下一步
    private Context context;
    /**
     * Text of the spinner item last selected; onClick compares it with string resources to get the
     * type code.
     */
    private String spinnerString;// spinner选择的字符串

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        initView();
        initData();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(this);
        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.search_title));
        spinner = (Spinner) findViewById(R.id.sp_type);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Assumes that the entries of R.array.spingarr line up with the spinner's
                // positions.
                String[] mItems = getResources()
                        .getStringArray(R.array.spingarr);
                spinnerString = mItems[position];
                LogUtil.s("点击的内容是：" + spinnerString);
            }
        });
        tv_from_time = (TextView) findViewById(R.id.tv_from_time);
        tv_from_time.setOnClickListener(this);
        tv_to_time = (TextView) findViewById(R.id.tv_to_time);
        tv_to_time.setOnClickListener(this);
        et_keyword_content = (EditText) findViewById(R.id.et_keyword_content);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    private void initData() {
        Date date = new Date();
        // Holds today's date for the end of the range.
        Calendar ca = Calendar.getInstance(Locale.CHINA);
        ca.setTime(date);

        // 开始时间默认为三个月前
        Calendar from = Calendar.getInstance(Locale.CHINA);
        from.setTime(date);
        // Calendar.add clamps the day when the target month is shorter, so day 31 becomes that
        // month's last day.
        from.add(Calendar.MONTH, -3);
        fyear = from.get(Calendar.YEAR);
        fmonth = from.get(Calendar.MONTH);
        fday = from.get(Calendar.DAY_OF_MONTH);

        tyear = ca.get(Calendar.YEAR); // 获取当前年份
        tmonth = ca.get(Calendar.MONTH);// 获取当前月份
        tday = ca.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

        // Labels show the month plus one and no zero padding, for example year-3-7.
        tv_from_time.setText(fyear + "-" + (fmonth + 1) + "-" + fday);
        tv_to_time.setText(tyear + "-" + (tmonth + 1) + "-" + tday);
    }

    /**
     * Start date of the range, with a zero-based month. It is written by initData and
     * Datelistener, and read to seed the dialog and build fromtime.
     */
    private int fyear;
    private int fmonth;
    private int fday;

    /**
     * End date of the range, in the same form, written by initData and Datelistener1.
     */
    private int tyear;
    private int tmonth;
    private int tday;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_from_time:
                // Each dialog opens on the values of its own fields, so it shows the last date
                // chosen for that end of the range.
                Dialog dia = new DatePickerDialog(context, Datelistener, fyear,
                        fmonth, fday);
                dia.show();
                break;
            case R.id.tv_to_time:
                Dialog dia1 = new DatePickerDialog(context, Datelistener1, tyear,
                        tmonth, tday);
                dia1.show();
                break;
            case R.id.tv_next:

                String type; // 发布内容类型
                // Type codes: "0" for all, and "1" to "4" for the four record types, the same
                // codes the publish flow uses.
                if (spinnerString.equals(getString(R.string.search_class_all))) {
                    // 全部
                    type = "0";
                } else if (spinnerString
                        .equals(getString(R.string.growth_archives_type_study))) {
                    // 课堂学习
                    type = "1";
                } else if (spinnerString
                        .endsWith(getString(R.string.growth_archives_type_activity))) {
                    // 实践活动
                    type = "2";
                } else if (spinnerString
                        .equals(getString(R.string.growth_archives_type_achievement))) {
                    // 作品成果
                    type = "3";
                } else if (spinnerString
                        .equals(getString(R.string.growth_archives_type_life))) {
                    // 成长生活
                    type = "4";
                } else {
                    // Any unmatched spinner text searches all types.
                    type = "0";
                }

                // The month is shifted back to one-based before conversion to match the yyyy-MM-dd
                // pattern.
                String fromtime = Utils.date2TimeStamp(fyear + "-"
                        + (fmonth + 1) + "-" + fday, "yyyy-MM-dd");
                String totime = Utils.date2TimeStamp(tyear + "-" + (tmonth + 1)
                        + "-" + tday, "yyyy-MM-dd");
                String keywordsString = et_keyword_content.getText().toString()
                        .trim(); // 最后获得的搜索的关键字
                // Both timestamps are parsed as int. Choosing the same day for both ends gives
                // equal values and shows the error, so a range must span at least one day.
                if (Integer.parseInt(fromtime) < Integer.parseInt(totime)) {
                    Intent intent = new Intent(this, SearchResultActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("fromtime", fromtime);
                    intent.putExtra("totime", totime);
                    intent.putExtra("keyword", keywordsString);
                    startActivity(intent);
                    // The search form is closed once the results screen is started.
                    finish();
                } else {
                    Toast.makeText(context, "开始时间必须小于结束时间", Toast.LENGTH_SHORT)
                            .show();
                }

                break;
        }
    }

    /**
     * Listener for the start-date dialog; it updates only the from fields and the from label.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            // 修改year、month、day的变量值，以便以后单击按钮时，DatePickerDialog上显示上一次修改后的值
            fyear = myyear;
            fmonth = monthOfYear;
            fday = dayOfMonth;
            // 更新date文本框的日期显示
            updateDate();
        }

        // 更新日期显示
        private void updateDate() {
            // 在date文本框中显示
            tv_from_time.setText(fyear + "-" + (fmonth + 1) + "-" + fday);
        }
    };
    /**
     * Listener for the end-date dialog; it updates only the to fields and the to label.
     */
    private DatePickerDialog.OnDateSetListener Datelistener1 = new DatePickerDialog.OnDateSetListener() {
        /**
         * params：view：该事件关联的组件 params：myyear：当前选择的年 params：monthOfYear：当前选择的月
         * params：dayOfMonth：当前选择的日
         */
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                              int dayOfMonth) {
            // 修改year、month、day的变量值，以便以后单击按钮时，DatePickerDialog上显示上一次修改后的值
            tyear = myyear;
            tmonth = monthOfYear;
            tday = dayOfMonth;
            // 更新date文本框的日期显示
            updateDate();
        }

        // 更新日期显示
        private void updateDate() {
            // 在date文本框中显示
            tv_to_time.setText(tyear + "-" + (tmonth + 1) + "-" + tday);
        }
    };

}

/*
 * Lets the user pick a date from a light-themed date picker dialog that opens on today's date, and
 * shows the choice in a text view as year-month-day. The submit button only shows a tip message.
 * The dialog is built once in initView and reused by both the touch handler and the click handler
 * on the date field, so initView must run after setContentView has inflated the views it looks up.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_service;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

import java.util.Calendar;

public class SuggestionsComplaintsActivity extends CommonActivity
        implements View.OnClickListener {

    /**
     * Built once in initView with today's date and the same listener; every tap on the date field
     * shows this one instance again.
     */
    private DatePickerDialog dialog;
    private TextView date_time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_suggestions_suggestions);
        initView();
    }

    private void initView() {
        date_time = (TextView) findViewById(R.id.date_time);
        View submit = findViewById(R.id.submit);
        Calendar calendar = Calendar.getInstance();

        // The day and the one-based month are joined without zero-padding, so single-digit months
        // and days appear as one digit. For example, month index 2 is shown as month 3.
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            // 绑定监听器(How the parent is notified that the date is set.)
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // 此处得到选择的时间，可以进行你想要的操作
                // monthOfYear is zero-based
                date_time.setText(year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth);
            }
        };
        // 绑定日期，依次为(Context,the callback when the user is done set the date.年，月，日，)
        dialog = new DatePickerDialog(SuggestionsComplaintsActivity.this,
                DatePickerDialog.THEME_HOLO_LIGHT, listener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        submit.setOnClickListener(this);
        date_time.setOnClickListener(this);
        // Returns false, so the touch is not consumed and the click listener also runs; both call
        // show on the same dialog.
        date_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.show();
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The submit branch only shows a tip; nothing is collected or sent.
        if (id == R.id.submit) {
            // 执行提交操作
            tips("执行提交操作！");


        } else if (id == R.id.date_time) {
            dialog.show();
        }

    }
}

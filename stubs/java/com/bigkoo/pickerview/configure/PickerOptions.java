/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which is not served in a usable form.
 * The settings a builder collects and hands to the picker it builds.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectListener optionsSelectListener;

    /** Shown in a Dialog when true, otherwise laid over decorView at the bottom of the screen. */
    public boolean isDialog;
    public ViewGroup decorView;
    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";

    // Time picker: which of year, month, day, hour, minute, second are shown.
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String[] timeLabels = new String[]{"年", "月", "日", "时", "分", "秒"};

    // Options picker.
    public String label1;
    public String label2;
    public String label3;
    public int option1;
    public int option2;
    public int option3;

    public PickerOptions(Context context) {
        this.context = context;
    }
}

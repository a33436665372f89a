/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview), which is not served in a usable form.
 * A date/time picker: one NumberPicker per shown field (year, month, day, hour, minute, second, as
 * chosen by setType), each limited to the range given by setRangDate (1900-01-01 00:00:00 to
 * 2100-12-31 23:59:59 when none is given). Fields that are not shown keep the values of the date
 * set last (now, if none), and the submitted Date is built from all six.
 */
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final int[] current = new int[6];
    private final int[] start = new int[6];
    private final int[] end = new int[6];
    /** Lowest value of each field under the current higher fields; index 0 of its column. */
    private final int[] min = new int[6];
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar startDate = options.startDate;
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        Calendar endDate = options.endDate;
        if (endDate == null) {
            endDate = Calendar.getInstance();
            endDate.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        for (int i = 0; i < 6; i++) {
            start[i] = startDate.get(FIELDS[i]);
            end[i] = endDate.get(FIELDS[i]);
        }
        for (int i = 0; i < 6; i++) {
            if (options.type[i]) {
                final int field = i;
                pickers[i] = addColumn();
                pickers[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        current[field] = min[field] + newVal;
                        refresh(field + 1);
                    }
                });
            }
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        for (int i = 0; i < 6; i++) {
            current[i] = date.get(FIELDS[i]);
        }
        refresh(0);
    }

    /** Recomputes the range of each field from index from on, keeping values inside it. */
    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= current[j] == start[j];
                atEnd &= current[j] == end[j];
            }
            int low = atStart ? start[i] : naturalMin(i);
            int high = atEnd ? end[i] : naturalMax(i);
            current[i] = Math.max(low, Math.min(current[i], high));
            min[i] = low;
            if (pickers[i] != null) {
                String[] texts = new String[Math.max(0, high - low + 1)];
                for (int k = 0; k < texts.length; k++) {
                    int value = low + k;
                    texts[k] = (i == 1 ? value + 1 : value) + mPickerOptions.timeLabels[i];
                }
                setColumn(pickers[i], texts, current[i] - low);
            }
        }
    }

    private int naturalMin(int i) {
        if (i == 0) {
            return start[0];
        }
        return i == 2 ? 1 : 0;
    }

    private int naturalMax(int i) {
        switch (i) {
            case 0:
                return end[0];
            case 1:
                return Calendar.DECEMBER;
            case 2:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(current[0], current[1], 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            Calendar date = Calendar.getInstance();
            date.clear();
            date.set(current[0], current[1], current[2], current[3], current[4], current[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(date.getTime(), null);
        }
    }
}

/*
 * Works out the text each edit would produce, then lets the edit through or undoes it.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter for amounts of money: digits with at most two decimals and a value not above the
 * maximum.
 */
public class EditInputFilter implements InputFilter {

    private static final int POINTER_LENGTH = 2;
    private final double maxValue;

    public EditInputFilter() {
        this(Integer.MAX_VALUE);
    }

    public EditInputFilter(int maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text after the edit is dest before the replaced range, then the new chars, then dest
        // after it. Returning dest.subSequence(dstart, dend) puts the replaced chars back, so
        // "12.34" with a typed "5" stays "12.34".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length()).toString();
        if (result.isEmpty()) {
            return null;
        }
        if (!result.matches("\\d*(\\.\\d{0," + POINTER_LENGTH + "})?")) {
            return dest.subSequence(dstart, dend);
        }
        // A lone "." passes the pattern, but Double.parseDouble would throw on it. With maxValue
        // 1000, "1000" is kept and "10000" is refused.
        if (!result.equals(".") && Double.parseDouble(result) > maxValue) {
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}

/*
 * Checks whether a string is a date that strictly matches a given SimpleDateFormat pattern, with
 * leniency off; null input and any parse failure give false.
 */
package com.zalvovan.cliffordapps.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * 应用于输入检查时间是否合法
 */
public class JudgeDate {
    /**
     * @param is_date      待检查的时间字符串
     * @param formatString yyyyMMdd 表示 date 格式
     * @return 时间字符串能按格式严格解析时返回true
     */
    public static boolean isDate(String is_date,String formatString) {
        SimpleDateFormat formatter;
        if(!isNull(is_date)) {
            formatter = new SimpleDateFormat(formatString);
            formatter.setLenient(false);
            try {
                ParsePosition pos = new ParsePosition(0);
                // On a parse failure, parse returns null instead of throwing, and the catch turns
                // any exception from the following format call into false.
                formatter.format(formatter.parse(is_date, pos));
                // Parsing stops at the first unmatched character without failing, so comparing the
                // end index with the length rejects input that has extra text after a full match.
                return pos.getIndex() == is_date.length();
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }
    public static boolean isNull(String str) {
        return str == null;
    }
}

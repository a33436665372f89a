package com.zalvovan.cliffordapps.app.utils;

import java.util.List;

/**
 * Small text helpers.
 */
public class Tools {

    /**
     * The items joined with the separator: [a, b, c] and ',' give "a,b,c".
     */
    public static String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * A decimal number without trailing zeros, and without the point when nothing follows it:
     * "0.600" gives "0.6", "2.00" gives "2", "100" stays "100".
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}

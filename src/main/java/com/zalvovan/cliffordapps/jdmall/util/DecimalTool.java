/*
 * Each method parses its strings into BigDecimal, does the arithmetic exactly, and rounds only
 * once at the end through format.
 */
package com.zalvovan.cliffordapps.jdmall.util;

import java.math.BigDecimal;

/**
 * Money sums on decimal strings, without float rounding. Results are rounded half up to two
 * decimals ("12.50"), except addInt (a whole count) and multiplyNotFormat (exact).
 */
public class DecimalTool {

    public static String add(String v1, String v2) {
        // Unparsable text throws NumberFormatException; "1.005" + "2" gives 3.005, rounded to
        // "3.01".
        return format(new BigDecimal(v1).add(new BigDecimal(v2)));
    }

    /**
     * Sum of two counts, as a whole number ("3" + "2" = "5").
     */
    public static String addInt(String v1, String v2) {
        // toBigInteger drops the fraction toward zero: "1.7" + "1" gives "2", not "3".
        return new BigDecimal(v1).add(new BigDecimal(v2)).toBigInteger().toString();
    }

    public static String subtract(String v1, String v2) {
        return format(new BigDecimal(v1).subtract(new BigDecimal(v2)));
    }

    public static String multiply(String v1, String v2) {
        return format(new BigDecimal(v1).multiply(new BigDecimal(v2)));
    }

    public static String multiplyMore(String v1, String v2, String v3) {
        return format(new BigDecimal(v1).multiply(new BigDecimal(v2)).multiply(new BigDecimal(v3)));
    }

    /**
     * The exact product, not rounded ("0.006" × "100" = "0.600").
     */
    public static String multiplyNotFormat(String v1, String v2) {
        // toPlainString avoids exponent forms: "1E+2" × "3" gives "300", not "3E+2".
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    private static String format(BigDecimal value) {
        // HALF_UP rounds ties away from zero, so "-0.125" becomes "-0.13".
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}

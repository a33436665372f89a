/*
 * Voucher row with getters only; nothing in the class sets its three string fields.
 */
package com.zalvovan.cliffordapps.bean;

/**
 * A voucher row of the wallet payment screen: its amount, where it may be used and its date.
 */
public class VoucherItem {
    private String price;
    private String useRange;
    private String date;

    public String getPrice() {
        return price;
    }

    public String getUseRange() {
        return useRange;
    }

    public String getDate() {
        return date;
    }
}

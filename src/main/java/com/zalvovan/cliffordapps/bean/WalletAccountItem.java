/*
 * Immutable row of four strings set once in the constructor; the amount is kept as text, not as a
 * number.
 */
package com.zalvovan.cliffordapps.bean;

/**
 * A row of the wallet bill: type, time, amount and remark.
 */
public class WalletAccountItem {
    private String title;
    private String time;
    private String price;
    private String desc;

    public WalletAccountItem(String title, String time, String price, String desc) {
        this.title = title;
        this.time = time;
        this.price = price;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}

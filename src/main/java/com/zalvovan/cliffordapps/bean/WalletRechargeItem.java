/*
 * Recharge product whose four descriptive strings are fixed at construction. The loaded bitmap and
 * the click listener are the mutable parts, and both start null.
 */
package com.zalvovan.cliffordapps.bean;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A recharge product row: id, picture address, name and price, plus the loaded picture and the
 * buy button's listener, both kept on the item so a recycled row reuses them.
 */
public class WalletRechargeItem {
    private String id;
    private String url;
    private String title;
    private String price;
    /**
     * Stays null until setBitmap is called, so a null value means the picture is not loaded yet.
     */
    private Bitmap bitmap;
    /**
     * The item keeps the listener, and with it everything the listener captures, for as long as
     * the item is held.
     */
    private View.OnClickListener listener;

    public WalletRechargeItem(String id, String url, String title, String price) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.price = price;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}

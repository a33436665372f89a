/*
 * Set once in the constructor with no setters: a name, a drawable resource id and a type string. A
 * row is replaced rather than changed.
 */
package com.zalvovan.cliffordapps.app.models;

/**
 * A pay way row of PayToolRecyclerView: its name, icon and type code (alipay, unionpay, wxpay…).
 */
public class PayToolRvMod {
    private String title;
    private int drawableId;
    private String type;

    public PayToolRvMod(String title, int drawableId, String type) {
        this.title = title;
        this.drawableId = drawableId;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getType() {
        return type;
    }
}

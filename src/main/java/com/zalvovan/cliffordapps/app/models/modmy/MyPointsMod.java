/*
 * Read-only points record in which all four values are Strings, so parse points before adding
 * records up.
 */
package com.zalvovan.cliffordapps.app.models.modmy;

/**
 * A points record of the user.
 */
public class MyPointsMod {
    private String id;
    private String name;
    private String data;
    private String points;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public String getPoints() {
        return points;
    }
}

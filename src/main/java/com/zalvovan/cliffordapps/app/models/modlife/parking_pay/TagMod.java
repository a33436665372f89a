/*
 * One key of the plate keyboard as an immutable pair of display text and typed tag, both set only
 * by the constructor.
 */
package com.zalvovan.cliffordapps.app.models.modlife.parking_pay;

/**
 * A key of the plate keyboard: the text it shows and the tag it types.
 */
public class TagMod {
    private String name;
    private String tag;

    public TagMod(String name, String tag) {
        this.name = name;
        this.tag = tag;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}

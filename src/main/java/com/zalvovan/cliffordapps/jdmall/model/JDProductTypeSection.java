/*
 * Pairs one data item of any type with an item type and a span size; getItemType fulfils
 * MultiItemEntity so a multi-type adapter can pick a layout for each row, while getSpanSize is
 * read separately.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class JDProductTypeSection<T> implements MultiItemEntity {
    public static final int HEAD = 0;
    public static final int CELL = 2;
    private int itemType = HEAD;
    /**
     * Stays 1 unless the three-argument constructor sets another value.
     */
    private int SpanSize = 1;
    private T data;

    public JDProductTypeSection(int itemType, T data) {
        this.itemType = itemType;
        this.data = data;
    }

    public JDProductTypeSection(int itemType, T data, int SpanSize) {
        this.itemType = itemType;
        this.data = data;
        this.SpanSize = SpanSize;
    }

    public T getData() {
        return data;
    }

    public int getSpanSize() {
        return SpanSize;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

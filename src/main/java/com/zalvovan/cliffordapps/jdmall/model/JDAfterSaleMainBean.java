/*
 * Wraps any payload with an item type, so a multi-type list adapter built on MultiItemEntity can
 * choose a row layout through getItemType(). HEAD, CELL and FOOT are the three type values. The
 * two-argument constructor leaves position at 0.
 */
package com.zalvovan.cliffordapps.jdmall.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class JDAfterSaleMainBean<T> implements MultiItemEntity {

    public static final int HEAD = 0;
    public static final int CELL = 1;
    public static final int FOOT = 2;

    private T data;
    private int itemType;
    private int position = 0;

    public JDAfterSaleMainBean(int position,T data, int itemType) {
        this.data = data;
        this.itemType = itemType;
        this.position = position;
    }

    public JDAfterSaleMainBean(T data, int itemType) {
        this.data = data;
        this.itemType = itemType;
    }

    public T getData() {
        return data;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}

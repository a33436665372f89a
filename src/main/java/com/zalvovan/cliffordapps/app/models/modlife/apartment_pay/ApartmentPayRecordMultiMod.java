/*
 * Wraps any row data together with a fixed item type so the library's multi-type adapter can
 * choose a layout for each row; both values are set once in the constructor and have no setters.
 */
package com.zalvovan.cliffordapps.app.models.modlife.apartment_pay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the apartment payment records list: its data and its item type (10 head, 11 fee
 * item, 12 foot).
 */
public class ApartmentPayRecordMultiMod<T> implements MultiItemEntity {
    private T data;
    private int itemType;

    public ApartmentPayRecordMultiMod(T data, int itemType) {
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

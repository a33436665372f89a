/*
 * Wraps bills and fee items from PropertyFeeMod as rows of a multi-type list for the
 * BaseRecyclerViewAdapterHelper library, which reads getItemType to pick each row's layout. The
 * constructor decides whether a row holds a bill or a fee item. Its bill index, bank flag,
 * last-foot mark and type are set afterwards through setters.
 */
package com.zalvovan.cliffordapps.app.models.modlife.property_pay;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row of the property fee list: a bill's head, one of its fee items, its foot, or a paid bill.
 * A head knows its bill index (numberMonth) and the bank flag; the last unpaid bill's foot is
 * marked lastFoot; type is 1 on paid rows.
 */
public class PropertyPayMultiMod implements MultiItemEntity {
    /**
     * These four values are what getItemType returns. The adapter maps each to a layout, so they
     * must stay distinct.
     */
    public static final int TYPE_HEAD = 1;
    public static final int TYPE_CELL = 2;
    public static final int TYPE_FOOT = 3;
    public static final int TYPE_PAYED = 4;

    private int itemType;
    private PropertyFeeMod.ContentBean.DataBean data;
    private PropertyFeeMod.ContentBean.FeeBean feeBean;
    /**
     * Stays 0 until setNumberMonth is called. Likewise lastFoot starts false and type starts 0.
     */
    private int numberMonth;
    private String bankFlag;
    private boolean lastFoot;
    private int type;

    /**
     * Sets data and leaves feeBean null; used for rows built from a bill.
     */
    public PropertyPayMultiMod(int itemType, PropertyFeeMod.ContentBean.DataBean data) {
        this.itemType = itemType;
        this.data = data;
    }

    /**
     * Sets feeBean and leaves data null, so a reader must fetch the field that matches the row's
     * kind.
     */
    public PropertyPayMultiMod(int itemType, PropertyFeeMod.ContentBean.FeeBean feeBean) {
        this.itemType = itemType;
        this.feeBean = feeBean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public PropertyFeeMod.ContentBean.DataBean getData() {
        return data;
    }

    public PropertyFeeMod.ContentBean.FeeBean getFeeBean() {
        return feeBean;
    }

    public int getNumberMonth() {
        return numberMonth;
    }

    public void setNumberMonth(int numberMonth) {
        this.numberMonth = numberMonth;
    }

    public String getBankFlag() {
        return bankFlag;
    }

    public void setBankFlag(String bankFlag) {
        this.bankFlag = bankFlag;
    }

    public boolean isLastFoot() {
        return lastFoot;
    }

    public void setLastFoot(boolean lastFoot) {
        this.lastFoot = lastFoot;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

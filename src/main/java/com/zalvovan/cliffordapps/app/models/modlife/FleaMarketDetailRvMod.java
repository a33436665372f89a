/*
 * One row in a multi-type list: an image row or an order row, chosen by the type passed to the
 * constructor. getItemType hands that type to the adapter library so it can pick a layout for each
 * row. The other fields carry a payment record (amount, code, key string, status, time, record
 * type, st_id) plus an icon, all null until set.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FleaMarketDetailRvMod implements MultiItemEntity {
    public static final int TYPE_IMG = 1;
    public static final int TYPE_ORDER = 2;
    /**
     * Set only by the constructor and never changed; callers pass TYPE_IMG (1) or TYPE_ORDER (2),
     * but any int is accepted and returned as is.
     */
    private int type;

    public FleaMarketDetailRvMod(int type) {
        this.type = type;
    }


    @Override
    public int getItemType() {
        return type;
    }


    /**
     * These are the same payment fields as FleaMarketItemMod.PayBean, but here they default to
     * null, not to empty strings.
     */
    private String junkid;
    private String pay_amt;
    private String pay_code;
    private String pay_key_str;
    private String pay_status;
    private String pay_time;
    private String record_type;
    private String st_id;
    private String icon ;

    public String getJunkid() {
        return junkid;
    }

    public String getPay_amt() {
        return pay_amt;
    }

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_key_str() {
        return pay_key_str;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getRecord_type() {
        return record_type;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setJunkid(String junkid) {
        this.junkid = junkid;
    }

    public void setPay_amt(String pay_amt) {
        this.pay_amt = pay_amt;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }

    public void setPay_key_str(String pay_key_str) {
        this.pay_key_str = pay_key_str;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getIcon() {
        return icon;
    }
}

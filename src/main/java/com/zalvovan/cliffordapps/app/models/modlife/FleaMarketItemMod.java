/*
 * Holds one flea-market listing: ids, title, content, price, dates, status, collection flags and
 * counts, the poster's contact fields, company details, action flags and a list of payment
 * records. Every String field starts as an empty string, so a getter returns "" rather than null
 * unless a setter stores null. lefttime starts at 0. The payment list and the canRefund and
 * canModify flags have getters only, and the nested PayBean exposes each payment record through
 * getters only.
 */
package com.zalvovan.cliffordapps.app.models.modlife;

import java.util.List;

public class FleaMarketItemMod {

    /**
     * The empty-string defaults let callers use getJunktitle().length() or equals without a null
     * check, as long as no setter was passed null.
     */
    private String junkid = "";
    private String logoimgurl = "";
    private String junktitle = "";
    private String junkcontent = "";
    private String junkdate = "";
    private String approvetime = "";
    private String currentdate = "";
    private String userid = "";
    private String junktype = "";
    /**
     * junkprice is text; a value such as "12.50" must be parsed before any arithmetic.
     */
    private String junkprice = "";
    private String collect = "";
    private String status = "";
    private String junkpicture = "";
    /**
     * collectnum and notReadMsgCount are counts kept as Strings, so "0" and the default "" are
     * different values and both need handling.
     */
    private String collectnum = "";
    private String notReadMsgCount = "";
    private String approvereason = "";
    private String regmobile = "";
    private String usercode = "";
    private String my = "";
    private String publishtime = "";
    private String special = "";
    private String company_name = "";
    private String company_address = "";
    private String company_pic = "";
    /**
     * payList has no initializer and no setter, so getPayList() returns null unless the field is
     * filled directly; check it before iterating.
     */
    private List<PayBean> payList;

    /**
     * canRefund and canModify have no setters, so within this class they stay "" unless written
     * directly; canDelete has a setter.
     */
    private String canRefund = "";
    private String canModify = "";
    private String canDelete = "";
    /**
     * Long.valueOf(0) gives a boxed 0L. setLefttime(null) makes getLefttime() return null, and
     * unboxing that into a long throws NullPointerException.
     */
    private Long lefttime = Long.valueOf(0);

    public String getJunkid() {
        return junkid;
    }

    public void setJunkid(String junkid) {
        this.junkid = junkid;
    }

    public String getLogoimgurl() {
        return logoimgurl;
    }

    public void setLogoimgurl(String logoimgurl) {
        this.logoimgurl = logoimgurl;
    }

    public String getJunktitle() {
        return junktitle;
    }

    public void setJunktitle(String junktitle) {
        this.junktitle = junktitle;
    }

    public String getJunkcontent() {
        return junkcontent;
    }

    public void setJunkcontent(String junkcontent) {
        this.junkcontent = junkcontent;
    }

    public String getJunkdate() {
        return junkdate;
    }

    public void setJunkdate(String junkdate) {
        this.junkdate = junkdate;
    }

    public String getApprovetime() {
        return approvetime;
    }

    public void setApprovetime(String approvetime) {
        this.approvetime = approvetime;
    }

    public String getCurrentdate() {
        return currentdate;
    }

    public void setCurrentdate(String currentdate) {
        this.currentdate = currentdate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getJunktype() {
        return junktype;
    }

    public void setJunktype(String junktype) {
        this.junktype = junktype;
    }

    public String getJunkprice() {
        return junkprice;
    }

    public void setJunkprice(String junkprice) {
        this.junkprice = junkprice;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJunkpicture() {
        return junkpicture;
    }

    public void setJunkpicture(String junkpicture) {
        this.junkpicture = junkpicture;
    }

    public String getCollectnum() {
        return collectnum;
    }

    public void setCollectnum(String collectnum) {
        this.collectnum = collectnum;
    }

    public String getNotReadMsgCount() {
        return notReadMsgCount;
    }

    public void setNotReadMsgCount(String notReadMsgCount) {
        this.notReadMsgCount = notReadMsgCount;
    }

    public String getApprovereason() {
        return approvereason;
    }

    public void setApprovereason(String approvereason) {
        this.approvereason = approvereason;
    }

    public String getRegmobile() {
        return regmobile;
    }

    public void setRegmobile(String regmobile) {
        this.regmobile = regmobile;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }


    public Long getLefttime() {
        return lefttime;
    }

    public void setLefttime(Long lefttime) {
        // Stores the given Long as is; no range check is applied, so a negative value reads back
        // unchanged.
        this.lefttime = lefttime;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_pic() {
        return company_pic;
    }

    public void setCompany_pic(String company_pic) {
        this.company_pic = company_pic;
    }

    /**
     * Returns the stored list itself, so changes made through it change this item.
     */
    public List<PayBean> getPayList() {
        return payList;
    }

    public String getCanRefund() {
        return canRefund;
    }

    public String getCanModify() {
        return canModify;
    }

    public String getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(String canDelete) {
        this.canDelete = canDelete;
    }


    /**
     * Every PayBean field defaults to "" and has only a getter, so a PayBean built with new reads
     * all empty strings until its fields are filled by something outside these methods.
     */
    public static class PayBean {

        private String junkid = "";
        /**
         * pay_amt is text like the listing price; parse it before adding amounts from several
         * records.
         */
        private String pay_amt = "";
        private String pay_code = "";
        private String pay_key_str = "";
        private String pay_status = "";
        /**
         * pay_time is kept as text with no format check, so ordering records by it compares
         * strings, not times.
         */
        private String pay_time = "";
        private String record_type = "";
        private String st_id = "";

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
    }
}

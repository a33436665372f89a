/*
 * Maps the "user_ext" table for the xUtils database layer, with one primary key and a set of
 * string columns. Every string column starts as an empty string except icCardNum, which starts at
 * "0". The plain getters therefore never return null on a new object until a setter stores null.
 * Two getters normalise on read: getServiceTel turns null into an empty string, and getCartNum
 * turns null or empty into "0".
 */
package com.zalvovan.cliffordapps.app.db;

import android.text.TextUtils;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "user_ext")
public class UserExt {
    /**
     * The primary key column, and the only field that is not a string.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * These empty-string defaults keep each field non-null until a setter explicitly stores null.
     */
    @Column(name = "voucherNum")
    private String voucherNum = "";
    @Column(name = "vNum")
    private String vNum = "";
    @Column(name = "vSum")
    private String vSum = "";
    @Column(name = "serviceTime")
    private String serviceTime = "";
    @Column(name = "ticketNum")
    private String ticketNum = "";
    @Column(name = "serviceTel")
    private String serviceTel = "";
    @Column(name = "collectNum")
    private String collectNum = "";
    @Column(name = "iNum")
    private String iNum = "";
    @Column(name = "userBalance")
    private String userBalance = "";
    @Column(name = "memberlevel")
    private String memberlevel = "";
    @Column(name = "cartNum")
    private String cartNum = "";//购物车数量
    @Column(name = "icCardNum")
    private String icCardNum = "0";//电子卡数量
    @Column(name = "hasWallet")
    private String hasWallet = "";


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }

    public String getvNum() {
        return vNum;
    }

    public void setvNum(String vNum) {
        this.vNum = vNum;
    }

    public String getvSum() {
        return vSum;
    }

    public void setvSum(String vSum) {
        this.vSum = vSum;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getServiceTel() {
        // Returns "" when null was stored, so callers can use the value without a null check.
        return serviceTel == null ? "" : serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getiNum() {
        return iNum;
    }

    public String getCartNum() {
        // Both null and empty become "0", so a stored "" returns "0" while a stored "5" returns
        // "5".
        return TextUtils.isEmpty(cartNum) ? "0" : cartNum;
    }

    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public void setiNum(String iNum) {
        this.iNum = iNum;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public void setUserBalance(String userBalance) {
        this.userBalance = userBalance;
    }

    public String getMemberlevel() {
        return memberlevel;
    }

    public void setMemberlevel(String memberlevel) {
        this.memberlevel = memberlevel;
    }

    public String getIcCardNum() {
        // Unlike getCartNum, this getter does not normalise. A stored null or empty string is
        // returned as is, even though the field defaults to "0".
        return icCardNum;
    }

    public void setIcCardNum(String icCardNum) {
        this.icCardNum = icCardNum;
    }

    public String getHasWallet() {
        return hasWallet;
    }

    public void setHasWallet(String hasWallet) {
        this.hasWallet = hasWallet;
    }
}

/*
 * Holds one row of cart or order data for display: the merchant's id, name and freight, a goods
 * name, unit price and subtotal, a goods count, an order number, a picture value, a selection flag
 * and a layout type. Every value except the picture is a String, so callers must parse counts and
 * amounts themselves. Any String field that was never set reads back as null. The class has no
 * logic; its accessors only store and return fields.
 */
package com.zalvovan.cliffordapps.app.models.modcart;

public class CartMainOrderMod {
    /* 店铺id */
    private String merchantId;
    /*  店铺名称 */
    private String merchantName;
    /*  运费 */
    private String freight;
    /*  商品没有的时候，用来展示商品名 */
    private String goodsName;
    /*  商品没有的时候，用来展示商品单价 */
    private String goodsPrice;
    /*   商品没有的时候，用来展示商品小计 */
    private String subTotal;
    public String getGoodNumber() {
        return goodNumber;
    }

    public void setGoodNumber(String goodNumber) {
        this.goodNumber = goodNumber;
    }

    /*  商品数量 */
    private String goodNumber;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    private String orderNumber;

    /**
     * goodsPic is the only int field, so an unset picture reads as 0 rather than null.
     */
    public int getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(int goodsPic) {
        this.goodsPic = goodsPic;
    }

    /*   订单商品图片 */
    private int goodsPic;

    /**
     * Because selectState is a String, a check such as "1".equals(getSelectState()) is false both
     * for "0" and for a never-set null.
     */
    public String getSelectState() {
        return selectState;
    }

    public void setSelectState(String selectState) {
        this.selectState = selectState;
    }

    /*    条目是否被选择 等于1则被选择，等于0则未选择 */
    private String selectState;

    /*   是否同一弹出来得订单传1标示 */
    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    private String layoutType;
    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(String subTotal) {
        this.subTotal = subTotal;
    }
}

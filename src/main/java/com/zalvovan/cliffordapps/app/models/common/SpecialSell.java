package com.zalvovan.cliffordapps.app.models.common;

/**特价秒抢*/
public class SpecialSell {
    /**
     * productImg : https://www.baidu.com/img/bdlogo.png
     * productName : iphone
     * productPrice : 165
     * cartSrc : https://www.baidu.com/img/bdlogo.png
     * productDetailSrc : https://www.baidu.com/img/bdlogo.png
     * productId : 23233
     */
    public String productImg;
    public String productName;
    /**
     * Prices are held as text, for example "165", and must be parsed before any comparison or
     * arithmetic.
     */
    public String productPrice;
    /**
     * productSalePrice is not in the sample above, so it can stay null.
     */
    public String productSalePrice;
    public String cartSrc;
    public String productDetailSrc;
    public String productId;

}

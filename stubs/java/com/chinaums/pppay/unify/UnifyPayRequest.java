/*
 * Stand-in for the chinaums unified pay plugin (com.chinaums.pppay.unify), a payment service that
 * can't be had here. A payment request: the pay channel code and the order data.
 */
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}

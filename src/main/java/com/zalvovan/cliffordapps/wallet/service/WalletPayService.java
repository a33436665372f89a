/*
 * Singleton for wallet transfers and QR payments. Its methods cover the steps of a scan-to-pay
 * exchange: fetching the member's own pay code, asking whether a scan has created an order,
 * loading payment data, paying, and checking whether a scanned payment went through. Each returns
 * a JSON Observable without subscribing, so the caller orders the steps and does any polling.
 */
package com.zalvovan.cliffordapps.wallet.service;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class WalletPayService {
    private static WalletPayService instance;

    public static WalletPayService getInstance() {
        if (instance == null) {
            instance = new WalletPayService();
        }
        return instance;
    }

    private WalletPayService() {

    }

    //获取会员转账收款码(出示二维码)
    public Observable<JSONObject> getPayCode() {

        // A plain GET with no parameters.
        return ObservableHttpUtil.observableGetServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GET_PAYCODE));
    }

    //是否已经扫码创建订单
    public Observable<JSONObject> scanHasCreateOrder(Map<String, String> data){

        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl
                (ServiceUrlUtil.WALLET_IS_SCAN_CREATE_ORDER), data);
    }

    //获取支付信息
    public Observable<JSONObject> getPayData(Map<String, String> data){
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GET_PAY_DATA), data);
    }

    //用户付款
    public Observable<JSONObject> userToPay(Map<String, String> data){
        // The map is sent unchanged; this class adds no fields and runs no checks before the
        // payment request.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_USER_TO_PAY), data);
    }

    //扫码支付是否已经支付
    public Observable<JSONObject> checkHasPay(Map<String, String> data){

        // Takes a map like the other POST calls, so the caller puts whatever identifies the
        // payment into it.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_CHECK_HAS_PAY), data);
    }
}

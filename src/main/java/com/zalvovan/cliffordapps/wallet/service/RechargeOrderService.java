/*
 * Lazily created singleton that passes recharge-order requests to ObservableHttpUtil. Each method
 * resolves an endpoint through ServiceUrlUtil.getUrl and returns the Observable of JSONObject
 * without subscribing, so callers decide when it runs and on which thread. The only state is the
 * single instance.
 */
package com.zalvovan.cliffordapps.wallet.service;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class RechargeOrderService {

    /**
     * Set by the first getInstance call and reused on every later call.
     */
    private static RechargeOrderService instance;

    public static RechargeOrderService getInstance() {
        if (instance == null) {
            instance = new RechargeOrderService();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an object.
     */
    private RechargeOrderService() {
    }

    //获取充值订单
    public Observable<JSONObject> getRechargeOrder(Map<String, String> data){
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WAL_GET_RECHARGE_ORDERBY_WRPID_KEY),data);
    }

    //checkOrder
    public Observable<JSONObject> checkOrder(Map<String, String> data){

        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_CHECK_CAN_PAY), data);
    }

    //判断充值订单是否支付成功
    public Observable<JSONObject> checkOrderHasPay(String orderId){

        // The order id is appended to the resolved URL as-is, with no separator or encoding added,
        // so the resolved URL must already end where the id belongs.
        return ObservableHttpUtil.observableGetServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_RECHARGE_ORDER_HAS_PAY)+orderId);
    }

}

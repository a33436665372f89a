/*
 * Singleton for the recharge screen. It posts for the recharge list, loads images by path as
 * Bitmap Observables, and posts a check on whether a product can be paid. The JSON calls resolve
 * endpoint keys through ServiceUrlUtil.getUrl, and nothing is subscribed here.
 */
package com.zalvovan.cliffordapps.wallet.service;

import android.graphics.Bitmap;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class WalletRechargeService {
    private static WalletRechargeService instance;

    public static WalletRechargeService getInstance() {
        if (instance == null) {
            instance = new WalletRechargeService();
        }
        return instance;
    }

    private WalletRechargeService() {

    }

    //获取充值列表
    public Observable<JSONObject> getRechargeList(Map<String, String> data) {
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GETRECHARGELIST_KEY), data);
    }

    //获取图片
    public Observable<Bitmap> getImage(String path) {
        // The path goes straight to the bitmap loader without ServiceUrlUtil, so it must already
        // be a complete address.
        return ObservableHttpUtil.observableGetServerBitmap(path);
    }

    //校验商品是否可支付
    public Observable<JSONObject> checkProduct(Map<String, String> data) {
        // Uses PRODUCT_CHECK_CAN_PAY, a different key from the WALLET_CHECK_CAN_PAY used by
        // RechargeOrderService.checkOrder.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.PRODUCT_CHECK_CAN_PAY), data);
    }
}

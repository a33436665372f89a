/*
 * Singleton for the pay-password flows: setting the password, checking the old one, requesting and
 * checking a verification code, and checking the pay or login password. Three methods take the
 * endpoint key from the caller, so one method can serve several flows; the others use fixed keys.
 * Every method posts the caller's map and returns a JSON Observable without subscribing to it.
 */
package com.zalvovan.cliffordapps.wallet.service;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class WalletPayPasswordService {

    private static WalletPayPasswordService instance;

    public static WalletPayPasswordService getInstance() {
        if (instance == null) {
            instance = new WalletPayPasswordService();
        }
        return instance;
    }

    private WalletPayPasswordService() {
    }

    //设置支付密码
    public Observable<JSONObject> setPayPassword(Map<String, String> data, String url){

        // The url argument is a key handed to ServiceUrlUtil.getUrl, in the same way the fixed-key
        // methods below pass constants.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(url), data);
    }

    //校验旧密码
    public Observable<JSONObject> checkOldPayPassword(Map<String, String> data, String url){

        // The body is identical to setPayPassword; the two differ only in the key the caller
        // supplies.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(url), data);
    }

    //获取验证码
    public Observable<JSONObject> getVerifyCode(Map<String,String> data,String url){
        // The caller chooses the endpoint key here as well, so different flows can request codes
        // from different endpoints.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(url), data);
    }

    //校验验证码
    public Observable<JSONObject> checkVerifyCode(Map<String,String> data){
        // The key is fixed, unlike in getVerifyCode, so every code check goes to the
        // CHECK_VERIFY_CODE endpoint whichever flow requested the code.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.CHECK_VERIFY_CODE),data);
    }

    //校验支付密码
    public Observable<JSONObject> checkPayPassword(Map<String,String> data){
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_CHECK_PAY_PASSWORD),data);
    }

    //校验登录密码
    public Observable<JSONObject> checkLoginPassword(Map<String,String> data){
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_CHECK_LOGIN_PASSWORD),data);
    }
}

/*
 * Singleton for wallet account reads: the balance comes from a GET on a fixed endpoint, and
 * transaction records come from a POST carrying the caller's map. Both return the Observable from
 * ObservableHttpUtil without subscribing to it.
 */
package com.zalvovan.cliffordapps.wallet.service;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class WalletAccountService {
    private static WalletAccountService instance;

    public static WalletAccountService getInstance(){
        if (instance==null){
            instance=new WalletAccountService();
        }
        return instance;
    }
    private WalletAccountService(){

    }

    //获取当前用户余额
    public Observable<JSONObject> getWalletBalance(){
        // Uses the same WALLET_GET_BALANCE key as WalletIndexService.getUserBalance, so both build
        // the same request.
        return ObservableHttpUtil.observableGetServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GET_BALANCE));
    }

    //查看钱包记录
    public Observable<JSONObject> getWalletRecord(Map<String,String> data){
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GET_RECORD),data);
    }
}

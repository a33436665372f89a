/*
 * Singleton with a single call that posts the caller's map to the safeguard-clause endpoint and
 * returns the Observable of the JSON reply.
 */
package com.zalvovan.cliffordapps.wallet.service;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

public class WalletDescWalletService {
    private static WalletDescWalletService instance;

    public static WalletDescWalletService getInstance(){
        if (instance==null){
            instance=new WalletDescWalletService();
        }
        return instance;
    }
    private WalletDescWalletService(){

    }
    //钱和资金安全
    public Observable<JSONObject> postDescDataType(Map<String, String> data){

        // The map is forwarded unchanged, and this class does not check any of its keys.
        return ObservableHttpUtil.observablePostServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GETSAFEGUARDCLAUSE_KEY), data);
    }
}

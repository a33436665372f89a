/*
 * Singleton that feeds the wallet home screen. Home data and balance come back as JSON Observables
 * from endpoint keys resolved by ServiceUrlUtil.getUrl. The member avatar is loaded as a Bitmap
 * Observable.
 */
package com.zalvovan.cliffordapps.wallet.service;

import android.graphics.Bitmap;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.Observable;

import org.json.JSONObject;

public class WalletIndexService {
    private static WalletIndexService instance;

    public static WalletIndexService getInstance(){
        if (instance==null){
            instance=new WalletIndexService();
        }
        return instance;
    }

    private WalletIndexService(){

    }
    //钱包首页数据
    public Observable<JSONObject> getWalletHomeData(){
        return ObservableHttpUtil.observableGetServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GETWALLETHOMEDATA_KEY));
    }
    //获取会员头像 wallet
    public Observable<Bitmap> getUserLogo(String avatar){
        // The avatar string is used directly as the address and is not resolved through
        // ServiceUrlUtil, so callers pass a complete address.
        return ObservableHttpUtil.observableGetServerBitmap(avatar);
    }
    //获取我的余额
    public Observable<JSONObject> getUserBalance(){
        // Uses the same WALLET_GET_BALANCE key as WalletAccountService.getWalletBalance.
        return ObservableHttpUtil.observableGetServerJSONObject(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_GET_BALANCE));
    }
}

/*
 * Sends one payment request to the WeChat app. The caller fills the public req fields, then topay
 * creates an API bound to req.appId, registers that id and sends req. req.appId must therefore be
 * set before topay.
 */
package com.zalvovan.cliffordapps.apps;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat app payment: the caller fills req from the server's order string, topay hands it to
 * WeChat (registered under req.appId).
 */
public class WXPay2 {
    public PayReq req = new PayReq();
    private Context context;

    public WXPay2(Context context) {
        this.context = context;
    }

    public void topay() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}

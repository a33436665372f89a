/*
 * Asks the server for the payment state of one order and reports it through OnResultListener on
 * the Android main thread. The order code and type are posted; a body status of "2" counts as paid
 * and any other status as unpaid, and the body's own order code is passed back. Any request or
 * parsing error is reported as unpaid with a null code. Disposing the returned Disposable stops
 * the listener from being called.
 */
package com.zalvovan.cliffordapps.util.pay;

import com.zalvovan.cliffordapps.util.ObservableHttpUtil;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayStateUtil {

    public interface OnResultListener {
        void onResult(boolean success, String orderCode);
    }

    /**
     * The caller must keep the returned Disposable to cancel the callback, for example when the
     * screen goes away.
     */
    public static Disposable getOrderPayState(String orderCode, String orderType, final OnResultListener onResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("orderType", orderType);

        return ObservableHttpUtil
                .observablePostServerJSONObjectTime(ServiceUrlUtil.getUrl(ServiceUrlUtil.GET_ORDER_PAY_STATE), params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JSONObject>() {
                    @Override
                    public void accept(JSONObject jsonObject) throws Exception {
                        // If "body" is missing, getJSONObject throws; RxJava sends exceptions
                        // thrown in the onNext consumer to the error consumer, so the listener
                        // then gets (false, null).
                        JSONObject body = jsonObject.getJSONObject("body");
                        String orderCode = body.optString("orderCode", "");

                        if (onResultListener != null) {
                            // A missing status falls back to "0" and counts as failure. For
                            // example, {"status":"2","orderCode":"A1"} gives onResult(true, "A1").
                            if (body.optString("status", "0").equals("2")) {
                                onResultListener.onResult(true, orderCode);
                            } else {
                                onResultListener.onResult(false, orderCode);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (onResultListener != null) {
                            // Errors pass a null code, while a parsed failure passes "" or the
                            // server's code, so callers can tell the two apart.
                            onResultListener.onResult(false, null);
                        }
                    }
                });
    }
}

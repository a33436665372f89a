/*
 * Headless retained fragment that holds one pending order and its callback, and asks the server
 * for that order's pay state when the host comes back to the foreground. The first onResume only
 * marks initialisation, and each later one posts the query runnable with a 3000 ms delay. A status
 * of "2" is reported as paid, while any other status or a request error is reported as unpaid, and
 * the callback is then cleared so it fires once. onStop and the runnable keep the shared
 * PayUtil.PAY_CHECKING flag in step with whether a callback is still pending.
 */
package com.zalvovan.cliffordapps.util.pay.payResult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.zalvovan.cliffordapps.util.CHttpUtils;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.util.pay.PayUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class AvoidOnResultFragment extends Fragment {

    /**
     * False until the first onResume, so the resume right after the fragment is added sends no
     * query.
     */
    private boolean firstInit = false;
    private AvoidOnResult.Callback mCallback;
    private String orderCode;
    private String orderType;
    private Callback.Cancelable cancelable;
    private Handler handler = new Handler();
    private int delayCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its order and callback, across re-creation of the host
        // activity.
        setRetainInstance(true);
    }

    public void setPayCallBack(String orderCode, String orderType, AvoidOnResult.Callback callback) {
        this.mCallback = callback;
        this.orderCode = orderCode;
        this.orderType = orderType;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstInit) {
            checkOrder(3000);
        }
        firstInit = true;
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mCallback != null) {
            // Set while a callback is still pending when the page stops, cleared otherwise.
            PayUtil.PAY_CHECKING = true;
        } else {
            PayUtil.PAY_CHECKING = false;
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            // The callback may already have been answered or cleared by onDestroy; then no request
            // is sent and the flag is reset.
            if (mCallback == null) {
                PayUtil.PAY_CHECKING = false;
                return;
            }

            CHttpUtils.HttpParams params = new CHttpUtils.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.GET_ORDER_PAY_STATE));
            params.addBodyParameter("orderCode", orderCode);
            params.addBodyParameter("orderType", orderType);

            // Cancels an earlier request still in flight, so only the latest query can deliver a
            // result.
            if (cancelable != null && !cancelable.isCancelled()) {
                cancelable.cancel();
            }
            cancelable = CHttpUtils.post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject rootJObject = new JSONObject(result);
                        JSONObject bodyJObject = rootJObject.getJSONObject("body");
                        String orderCode = bodyJObject.optString("orderCode", "");
                        if (mCallback == null) {
                            return;
                        }
                        PayUtil.PAY_CHECKING = false;
                        // A missing status defaults to "0", so it is reported as failure like
                        // every value other than "2".
                        if (bodyJObject.optString("status", "0").equals("2")) {//订单状态为2表示支付成功
                            mCallback.onPayResult(true, orderCode);
                        } else {
                            mCallback.onPayResult(false, orderCode);
                        }

                        mCallback = null;
                    } catch (JSONException e) {
                        // On unparseable JSON no result is delivered and the callback stays set,
                        // so the next resume queries again.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any request error is reported as an unpaid result with the stored order
                    // code.
                    handler.removeCallbacks(runnable);
                    mCallback.onPayResult(false, orderCode);
                    mCallback = null;
                    PayUtil.PAY_CHECKING = false;
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    };

    private void checkOrder(int delay) {
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            // 实际支付结果以服务器查询为准（见onResume）
        } else if (str.equalsIgnoreCase("fail")) {
        } else if (str.equalsIgnoreCase("cancel")) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops a query still waiting on the handler so it cannot run after teardown.
        handler.removeCallbacks(runnable);
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        mCallback = null;
    }
}

/*
 * Runs an Alipay payment off the main thread and reports the outcome to a registered listener.
 * alipay() starts a thread that calls PayTask.payV2 and posts the result map to mHandler. The
 * handler reads resultStatus and turns it into an int state for PayRelustState. The Context passed
 * in is cast to Activity, so it must be one.
 */
package com.zalvovan.cliffordapps.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

public class AlipayUtil {

    /**
     * Message tag with value 2, which the handler's case 2 matches.
     */
    static int       SDK_PAY_FLAG = 0x0002;
    private PayRelustState payRelustState;

    public void alipay(final Context context, final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                // payV2 blocks until the payment flow ends, which is why it runs on the separate
                // thread started below.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back through mHandler so the listener runs on the handler's
                // thread, not on the payment thread.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // Mapping: "9000" gives 0, "6001" gives -2, and any other value, including a
                    // missing one, gives -1; the result is dropped when no listener is set.
                    String resultStatus = (String) ((HashMap) msg.obj).get("resultStatus");
                    //判断resultStatus为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (payRelustState != null) {
                            payRelustState.payRelustState(0);
                        }
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        if (payRelustState != null) {
                            payRelustState.payRelustState(-2);
                        }
                    } else {
                        if (payRelustState != null) {
                            payRelustState.payRelustState(-1);
                        }
                    }
                    break;
                }
            }
        }
    };

    public interface PayRelustState {
        void payRelustState(int state);
    }

    /**
     * The listener is read only when the result message is handled, so it may be set after
     * alipay() starts, as long as it is set before the payment finishes.
     */
    public void setPayRelustState(PayRelustState payRelustState) {
        this.payRelustState = payRelustState;
    }
}

/*
 * Stand-in for the UnionPay payment plugin (com.unionpay), a payment service that can't be had
 * here. No payment screen opens and nothing is paid; the caller reads no result from it.
 */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // No activity result ever follows, whereas the real plugin reports pay_result back to the
        // calling activity.
        Log.i("UPPayAssistEx", "UnionPay unavailable; nothing paid");
    }
}

/*
 * Finishes inside onCreate with RESULT_OK and payResult PAY_BREAK, without reading its extras or
 * showing anything. Every caller therefore receives an unpaid result.
 */
package com.zalvovan.cliffordapps.apps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * WeChat payment of one order, started for a result (request code PAY_WX_ACTIVITY_CODE) with the
 * extras total_fee (cents), out_trade_no, body and notify_url. It answers RESULT_OK with the int
 * extra payResult: 0 paid, -1 failed, -2 interrupted, -3 unknown.
 * No WeChat merchant account is set up in this app (PayUtil still holds "YOUR_WX_APP_ID"), so no
 * prepay order can be made for these extras: the payment is reported as interrupted (unpaid).
 */
public class PayWxActivity extends Activity {
    /**
     * Request code under which callers start this activity for a result.
     */
    public static final int PAY_WX_ACTIVITY_CODE = 99;

    private static final int PAY_BREAK = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("payResult", PAY_BREAK);
        setResult(RESULT_OK, data);
        // Finishing right after setResult hands the result back as soon as the activity closes.
        finish();
    }
}

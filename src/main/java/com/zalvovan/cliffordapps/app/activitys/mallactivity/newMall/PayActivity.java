/*
 * Hosts the payment step for an order. It reads orderAmt and orderCode from the extras and hands
 * them to MallPayTool, configured with order type "feeMeal" and the alipay, wxpay and unionpay
 * methods. The tool reports back through listeners: success sets RESULT_OK and closes, while
 * cancel and close end the activity without setting a result. Results from screens the tool
 * launches come back through onActivityResult and are forwarded to it.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.education.utils.Tools;

import java.util.HashSet;

public class PayActivity extends Activity {
    private MallPayTool mallPayTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.transparentStatusBar(this);
        setContentView(R.layout.activity_pay);
        // Both values stay "" when the intent has no extras or lacks the key.
        String orderAmt = "";
        String orderCode = "";
        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            orderAmt = extras.getString("orderAmt", "");
            orderCode = extras.getString("orderCode", "");
        }
        mallPayTool = new MallPayTool(this);
        mallPayTool.setOrderType("feeMeal");
        // Pay type names handed to setKeepPayTypeSet before getBuyType is called with the order
        // code and amount.
        HashSet<String> pay = new HashSet<>();
        pay.add("alipay");
        pay.add("wxpay");
        pay.add("unionpay");
        mallPayTool.setKeepPayTypeSet(pay);
        mallPayTool.getBuyType(orderCode,orderAmt);
        mallPayTool.setOnCancelListener(new MallPayTool.OnCancelListener() {

            @Override
            public void onBakCancel() {
                // Cancels the tool first, then finishes without setting a result.
                mallPayTool.cancel();
                PayActivity.this.finish();
            }
        });
        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {

            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                // RESULT_OK is set only here. The close and cancel paths finish with the default
                // Activity result, RESULT_CANCELED.
                PayActivity.this.setResult(RESULT_OK);
                PayActivity.this.finish();

            }

            @Override
            public void onRefresh(String newnum) {
                super.onRefresh(newnum);
            }

            @Override
            public void onPayClose() {
                super.onPayClose();
                PayActivity.this.finish();
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once the tool exists, with false as the fourth argument.
        if(mallPayTool!=null)
            mallPayTool.onActivityResult(requestCode, resultCode, data,false);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static progress dialog field when this screen is destroyed.
        UseCustomProgress.progressDialog = null;
    }

}

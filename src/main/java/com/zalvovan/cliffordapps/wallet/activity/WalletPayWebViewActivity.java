/*
 * Hosts a web payment page from the payUrl extra and reports how the payment ended back to the
 * calling activity. Script on the page calls the payBackInterface bridge, which sets the payResult
 * extra and finishes the activity. Links with the upwrp scheme are handed to whatever app handles
 * them. The back key does not close the screen; it asks the page to return to the merchant or, if
 * that is not possible, to report payFail.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.util.LogUtil;

public class WalletPayWebViewActivity extends MyBaseActivity implements View.OnClickListener{
    WebView payWebVeiw;
    String className="",payUrl = "",payType="";
    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private RelativeLayout relative_layout_header;

    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so payUrl and payType already hold values if
        // the base class runs the setup hooks from there.
        Bundle extras = this.getIntent().getExtras();
        this.payUrl = extras.getString("payUrl");
        this.payType  = extras.getString("payType");
        super.onCreate(savedInstanceState,R.layout.activity_pay_webview);
    }



    @Override
    public void setView() {
        payWebVeiw = (WebView) this.findViewById(R.id.wal_pay_webview);
        relative_layout_header = (RelativeLayout) this.findViewById(R.id.relative_layout_header);

        image_btn_back = (ImageButton) this.findViewById(R.id.image_btn_back);
        text_view_header_title = (TextView) this.findViewById(R.id.text_view_header_title);

    }

    @Override
    public void initView() {

        // Only these two payType values show the header with a title; any other value leaves the
        // header as the layout defines it.
        if(TextUtils.equals(payType,"online")){
            relative_layout_header.setVisibility(View.VISIBLE);
            text_view_header_title.setText("银联支付");
        }else if(TextUtils.equals(payType,"trustpay")){
            relative_layout_header.setVisibility(View.VISIBLE);
            text_view_header_title.setText("农行支付");
        }


    }

    @Override
    public void setListener() {
        image_btn_back.setOnClickListener(this);
    }

    @Override
    public void init() {

        payWebVeiw.setWebChromeClient(new WebChromeClient() {
        });
        // JavaScript must be enabled for the page and for the bridge calls. The page script,
        // including the back handler below, calls the bridge by the name "payBackInterface".
        payWebVeiw.getSettings().setJavaScriptEnabled(true);
        payWebVeiw.addJavascriptInterface(new OnlinePayBackJsInterface(this), "payBackInterface");
        payWebVeiw.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                try {
                    // upwrp links open outside the WebView through ACTION_VIEW, and returning true
                    // stops the WebView from loading them. If starting the intent throws, for
                    // example because no app handles the scheme, false lets the WebView try. Every
                    // other URL returns false and loads in place.
                    if (url.startsWith("upwrp://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
        });
        payWebVeiw.loadUrl(this.payUrl);
    }


    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.image_btn_back){
            onBackPressed();
        }

    }

    public void onBackPressed() {
        // Defines hh on the page using the page's own $ selector: if a return-to-merchant element
        // exists under #result it is clicked, otherwise the bridge's payFail runs. The second load
        // calls hh, so leaving depends on the page or the bridge.
        payWebVeiw.loadUrl("javascript: hh = function(){if($('#result .return_merchant').size() > 0 ){$('#result .return_merchant').click();}else{payBackInterface.payFail();};}");
        payWebVeiw.loadUrl("javascript: hh()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Page script calls these methods on a WebView background thread. Each returns RESULT_OK and
     * puts the outcome in payResult, -2 for payBreak, -1 for payFail and 0 for paySuccess, then
     * closes the screen.
     */
    public class OnlinePayBackJsInterface {
        private Context context;
        public OnlinePayBackJsInterface(Context context){
            this.context = context;
        }

        @JavascriptInterface
        public void payBreak(){
            setResult(RESULT_OK, new Intent().putExtra("payResult", -2));
            WalletPayWebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void payFail(){
            setResult(RESULT_OK, new Intent().putExtra("payResult", -1));
            WalletPayWebViewActivity.this.finish();
        }

        @JavascriptInterface
        public void paySuccess(String out_trade_no, String trade_no){
            // The two trade numbers are only logged; the caller receives just the result 0.
            LogUtil.e("out_trade_no-------------------->" + out_trade_no);
            LogUtil.e("trade_no-------------------->" + trade_no);
            setResult(RESULT_OK, new Intent().putExtra("payResult", 0));
            WalletPayWebViewActivity.this.finish();
        }
    }

}

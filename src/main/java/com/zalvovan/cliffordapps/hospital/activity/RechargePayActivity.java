package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;
import com.zalvovan.cliffordapps.hospital.util.Constant;

public class RechargePayActivity extends TitleActivity{

    /**
     * Built from Constant.hspHost() when the activity object is constructed, before onCreate runs.
     */
    private String RECHARGEURL=Constant.hspHost() + "/guahao/guahao/recharge/callRechargeInterface.spring";
    private WebView payWv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_pay);
        Intent intent = getIntent();
        String WIDtotal_fee = intent.getStringExtra("WIDtotal_fee");//获取金额
        String operationType = intent.getStringExtra("operationTYPE");//获取充值类型
        String selectId = intent.getStringExtra("selectId");
        String registerUserId = intent.getStringExtra("registerUserId");//挂号信息
        findViewById(R.id.layout_titlebar).setVisibility(View.GONE);
        showBackwardView(R.string.text_back,true);
        setTitle("充值");
        showForwardView(R.string.text_forward,false);
        payWv = (WebView) findViewById(R.id.item_recharge_pay_webview);
        payWv.getSettings().setJavaScriptEnabled(true);
        // The extras are concatenated exactly as received, so a missing extra appears in the query
        // as the text null.
        payWv.loadUrl(RECHARGEURL+"?WIDtotal_fee="+WIDtotal_fee+"&operationTYPE="+operationType+"&selectId="+selectId+"&registerUserId="+registerUserId);
        payWv.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The page ends the flow by navigating to this URL. The WebView is destroyed and
                // the activity finished, and returning true keeps the WebView from loading the
                // URL.
                if("jsobject://quit".equals(url)){
                    payWv.destroy();
                    RechargePayActivity.this.finish();
                    return true;
                }
                // Every other URL is loaded here and true is returned, which keeps navigation
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        payWv.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                RechargePayActivity.this.setTitle(title);
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

}

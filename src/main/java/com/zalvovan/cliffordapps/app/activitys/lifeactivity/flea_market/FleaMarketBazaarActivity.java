/*
 * Shows a bazaar activity page: the "url" extra is loaded into a WebView built in code and added
 * to the layout. One button closes the screen. The other calls $.toLogin when $.isLogin() is
 * false, and otherwise opens FleaMarketBazaarSubActivity. The "title" extra that some callers send
 * is not read here.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;

public class FleaMarketBazaarActivity extends CommonActivity implements View.OnClickListener{
    private WebView webView;
    private String url;
    private Button noJoin;
    private Button toJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_bazaar);
        goBackEnable(true);
        url=getIntent().getStringExtra("url");
        setTitle("活动详情");
        noJoin= (Button) findViewById(R.id.fleaMarket_bazaar_noJoin);
        toJoin= (Button) findViewById(R.id.fleaMarket_bazaar_toJoin);

        noJoin.setOnClickListener(this);
        toJoin.setOnClickListener(this);
        init();
    }

    private void init() {
        webView=new WebView(this);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout l= (LinearLayout) findViewById(R.id.fleaMarket_bazaar_layout);
        l.addView(webView);
        webView.loadUrl(url);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fleaMarket_bazaar_noJoin:
                finish();
                break;
            case R.id.fleaMarket_bazaar_toJoin:
                if($.isLogin() == false) {
                    $.toLogin(this);
                    return;
                }
                Intent intent = new Intent(this, FleaMarketBazaarSubActivity.class);
                startActivity(intent);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of the layout and its reference dropped after super.onDestroy,
        // so neither the layout nor this activity holds it any longer.
        LinearLayout l= (LinearLayout) findViewById(R.id.fleaMarket_bazaar_layout);
        l.removeAllViews();
        webView=null;
    }
}

/*
 * Shows the registration protocol page in a WebView from an HTML file bundled with the app's
 * assets. Only the back layout is registered as a click target, and any click on it calls
 * onBackPressed.
 */
package com.zalvovan.cliffordapps.app.activitys.loginactivity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

public class RegisterProtocolActivity extends FragmentActivity implements View.OnClickListener {

    private WebView mWebView;
    private LinearLayout llBackLoginprotocol;

    private TextView tvContentLoginprotocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_protocol);

        llBackLoginprotocol = (LinearLayout) findViewById(R.id.llBackLoginprotocol);
        tvContentLoginprotocol = (TextView) findViewById(R.id.tvContentLoginprotocol);

        mWebView = (WebView) findViewById(R.id.mWebView);

        llBackLoginprotocol.setOnClickListener(this);

        mWebView.loadUrl("file:///android_asset/www/" + "index/register_protocal.html");
    }

    @Override
    public void onClick(View v) {
        // This ignores v, since the back layout is the only view that uses this listener.
        onBackPressed();
    }
}

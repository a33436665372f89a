/*
 * Opens a hospital page in a hybrid WebView. The page URL is built from the intent's "title" and
 * "type" extras and the stored registration mobile number. Before loading, it writes the user's
 * code, password and login code as cookies for the page host. It always does this when that host
 * differs from Constants.HOST_NAME's host, and otherwise only when the existing cookies lack
 * userCode or pw. It also drives a progress bar from load progress, shares the current page from
 * the header, forwards permission and activity results, and steps back through web history before
 * closing.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.MyApplication;
import com.zalvovan.cliffordapps.app.utils.ShareUtils;
import com.zalvovan.cliffordapps.app.utils.webview.CommHybridWebView;
import com.umeng.socialize.media.UMImage;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class HPRegistrationHomeActivity extends CommonActivity {
    private String url;
    private String myselfregmobile;
    private String title;
    private String type;
    public final static int FILECHOOSER_RESULTCODE = 1001;
    CommHybridWebView hybridWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hpregistration_home);
        goBackEnable(true);

        title = getIntent().getStringExtra("title");
        setTitle(title);

        // This second back button always finishes the activity, while the system back key first
        // goes back in web history.
        View btnBack = llHeaderLeft.findViewById(R.id.ibHeaderLeft2);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        type = getIntent().getStringExtra("type");
        myselfregmobile = $.getSP("user").getString("regmobile", "");
        // The query values are concatenated without encoding, and a missing type extra becomes the
        // text "null".
        url = Constants.HOST_NAME + "cfapp/app.spring?method=toHospitalPage&" +
                "type=" + type + "&phoneNo=" + myselfregmobile ;

        subInit();

    }

    private void subInit() {

        // url2 stays null if the URL cannot be parsed, and then the full URL string is used as the
        // cookie host instead of a host name.
        URL url2 = null;
        try {
            url2 = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        //设置cookie
        try {
            URL hostUrl = new URL(Constants.HOST_NAME);
            String host2 = url2 == null ? url : url2.getHost();
            // The hosts are compared by name only. A different host always gets fresh cookies,
            // because it cannot reuse those set for the main host.
            if (!hostUrl.getHost().equals(url2.getHost())) {
                CookieManager.setAcceptFileSchemeCookies(true);
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                UserInfoMod user = MyApplication.getInstance().getUserInfo();
                String userCode = user.getUserCode();
                String pw = user.getPassWord();
                String login_code = user.getLoginCode();
                // When the "user" preferences exist, their loginCode replaces the one from the
                // user object, defaulting to an empty string.
                if ($.getSP("user") != null) {
                    login_code = $.getSP("user").getString("loginCode", "");
                }

                // Only userCode is URL-encoded as UTF-8; pw and loginCode are written as they are.
                String encode = URLEncoder.encode(userCode, "UTF-8");
                cookieManager.setCookie(host2, "userCode=" + encode);
                cookieManager.setCookie(host2, "pw=" + pw);
                cookieManager.setCookie(host2, "loginCode=" + login_code);
                cookieManager.acceptCookie();
            } else {
                CookieManager.setAcceptFileSchemeCookies(true);
                CookieManager cookieManager = CookieManager.getInstance();
                String cookies = cookieManager.getCookie(hostUrl.getHost());
                // failures while refreshing the cookies are ignored silently
                try {
                    // These are substring checks, so any cookie text containing "userCode" and
                    // "pw" is treated as already logged in.
                    if (cookies == null || cookies.indexOf("userCode") == -1 || cookies.indexOf("pw") == -1) {
                        cookieManager.setAcceptCookie(true);

                        UserInfoMod user = MyApplication.getInstance().getUserInfo();
                        String userCode = user.getUserCode();
                        String pw = user.getPassWord();
                        String login_code = user.getLoginCode();

                        if ($.getSP("user") != null) {
                            login_code = $.getSP("user").getString("loginCode", "");
                        }
                        String encode = URLEncoder.encode(userCode, "UTF-8");
                        String host1 = url2 == null ? this.url : url2.getHost();
                        cookieManager.setCookie(host1, "userCode=" + encode);
                        cookieManager.setCookie(host1, "pw=" + pw);
                        cookieManager.setCookie(host1, "loginCode=" + login_code);
                        cookieManager.acceptCookie();
                    }
                } catch (Exception ignored) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        final ProgressBar progressbar = (ProgressBar) findViewById(R.id.HP_Registration_Home_Progress);
        // The bar starts hidden and is shown again by the first progress report below 100.
        progressbar.setVisibility(View.GONE);

        hybridWebView = (CommHybridWebView) findViewById(R.id.HP_Registration_Home_WebView);
        hybridWebView.getWebView().loadUrl(url);
        hybridWebView.syncCookie(url);
        hybridWebView.setOnProgressListener(new CommHybridWebView.OnProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                if (progress == 100) {
                    progressbar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    if (progressbar.getVisibility() == View.GONE)
                        progressbar.setVisibility(View.VISIBLE);
                    progressbar.setProgress(progress);//设置进度值
                }
            }
        });
        
        //分享
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the page currently displayed rather than the initial URL, and only once
                // both a title and a URL are known.
                if (hybridWebView.getTitle_Str()!=null&&hybridWebView.getWebView().getUrl()!=null) {
                    ShareUtils.getInstance().share(HPRegistrationHomeActivity.this, hybridWebView.getTitle_Str(), "一万响-" + hybridWebView.getTitle_Str(), hybridWebView.getWebView().getUrl(), new UMImage(HPRegistrationHomeActivity.this, R.drawable.icon_2));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permissions helper is optional and receives results only when one has been set.
        if ($.getPermissionsHelper() != null) {
            $.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分享
        ShareUtils.getInstance().onActivityResult(HPRegistrationHomeActivity.this, requestCode, resultCode, data);
        //返回结果
        hybridWebView.onActivityResult(requestCode, resultCode, data);

    }

    //返回webview上一页
    @Override
    public void onBackPressed() {
        // Web history is consumed first, so the activity closes only from the first page.
        if (hybridWebView.getWebView().canGoBack())
            hybridWebView.getWebView().goBack();
        else {
            finish();
            // The WebView is removed from the parent of the hybrid view after finish() is called.
            if (hybridWebView.getWebView() != null){
                ((ViewGroup) hybridWebView.getParent()).removeView(hybridWebView.getWebView());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDestroy repeats the same removal, so it also runs when the activity closes by other
        // routes than the back key.
        if (hybridWebView.getWebView() != null){
            ((ViewGroup) hybridWebView.getParent()).removeView(hybridWebView.getWebView());
        }
    }

}

/*
 * Invisible routing screen that runs before hospital features open. onCreate makes the window
 * fully transparent and sends users who are not logged in to the login flow. Otherwise it reads
 * three extras (key, activity class name, target) and calls init. init stores a user id from the
 * server in the static TitleActivity.registerUserId, then either forwards to the named activity
 * or, when target is "HPRechange", first calls requestHttp_getCardList and forwards only if cards
 * exist, else opens RechargeVisitorActivity. Each forward passes this activity's own extras along
 * and then finishes this activity.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.hospital.model.SickCardsBean;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 创建类名：医院平台：初始化界面-获取userid
 */

public class HospitalInitActivity extends Activity {
    /**
     * Chooses which extras getIntent(key, className) adds; "HPRegistration" adds type "0".
     */
    private String key;
    /**
     * Fully qualified class name handed to Intent.setClassName, so it must match a declared
     * activity.
     */
    private String className;
    /**
     * Only the value "HPRechange" changes behaviour: it inserts the card-list check before
     * forwarding.
     */
    private String target;
    /**
     * Card-list endpoint used only on the "HPRechange" path.
     */
    private String CARDLIST = "cfapp/app.spring?method=toGetSickCards";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Alpha 0 keeps this routing-only screen from being seen while the requests run.
        wl.alpha = (float) 0.0;
        window.setAttributes(wl);
        // The return after finish stops the extras from being read and the request from being sent
        // for a user who is not logged in.
        if (!$.isLogin()) {
            $.toLogin(this);
            this.finish();
            return;
        }
        key = getIntent().getStringExtra("key");
        className = getIntent().getStringExtra("activity");
        target = getIntent().getStringExtra("target");
        init();
    }

    /**
     * 获取挂号用户ID，再跳转到目标界面
     */
    private void init() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getGuaHaoUserId");
        // The dialog is stopped in the callback's onFinished, which the xUtils CommonCallback
        // calls after success, error or cancellation.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        $.get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("body")) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        if (body.has("userId")) {
                            // The static field is read by later screens, for example
                            // RechargeFlowActivity passes registerUserId to CGetMyCardsListUtil.
                            TitleActivity.registerUserId = body.getString("userId");
                        } else {
                            // When body lacks userId, the server's head.msg is shown but the flow
                            // still continues below with whatever registerUserId held before; a
                            // response without head throws JSONException and goes to the catch
                            // branch.
                            $.toast(
                                    jsonObject.getJSONObject("head")
                                            .optString("msg", ""));
                        }
                        $.log("registerUserId", TitleActivity.registerUserId);
                        // An empty or null className only shows the "function not open" toast, and
                        // on that path the transparent activity is not finished.
                        if (!TextUtils.isEmpty(className)) {
                            if ("HPRechange".equals(target)) {
                                requestHttp_getCardList(CARDLIST);
                            } else {
                                Intent intent = getIntent(key, className);
                                // Activity.getIntent() (no arguments) is the launching intent, so
                                // all incoming extras, including key, activity and target, are
                                // copied to the target screen.
                                intent.putExtras(getIntent().getExtras());
                                startActivity(intent);
                                HospitalInitActivity.this.finish();
                            }
                        } else {
                            $.toast(getString(R.string.function_not_open));
                        }
                    } else {
                        $.toast("加载失败！");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    $.toast("加载失败！");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                $.toast("加载失败！");
                finish();
            }

            // Cancellation does nothing here; onFinished still closes the progress dialog.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * 查询用户就诊卡
     *
     * @param url
     */
    public void requestHttp_getCardList(String url) {
        $.PGHttpParams params = new $.PGHttpParams(url);

        $.Resp<SickCardsBean> resp = new $.Resp<SickCardsBean>(SickCardsBean.class) {
            @Override
            public void onResult(SickCardsBean result, String msg) {
                super.onResult(result, msg);

                // Forwarding needs stat "1", code "0" and at least one card; for example stat "1",
                // code "0" with an empty list opens RechargeVisitorActivity instead, so the user
                // adds a visitor first.
                if (result.getStat().equals("1") && result.getCode().equals("0")
                        && (result.getContent() != null) && (result.getContent().size() > 0)) {

                        Intent intent = getIntent(key, className);
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        HospitalInitActivity.this.finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(HospitalInitActivity.this, RechargeVisitorActivity.class);
                    HospitalInitActivity.this.startActivity(intent);
                    HospitalInitActivity.this.finish();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        };

        $.post(params, resp);
    }

    /**
     * This private overload is distinct from Activity.getIntent(); it builds a new intent for
     * className, e.g. key "HPRegistration" gives an intent carrying type "0", any other key gives
     * one with only the class set.
     */
    private Intent getIntent(String key, String className) {
        Intent intent = new Intent();
        if ("HPRegistration".equals(key)) {
            intent.putExtra("type", "0");
            intent.setClassName(this, className);
        } else {
            intent.setClassName(this, className);
        }
        return intent;
    }
}

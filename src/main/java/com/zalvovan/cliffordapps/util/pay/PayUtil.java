/*
 * Runs one payment for one order, from asking the server for payment data to reporting the
 * outcome. toPay starts the flow: "wxpay" first asks which pay version to use, and every other
 * type goes straight to checkOrder. checkOrder stores the server's payment data in payinfo and
 * then picks UnifyPay (server version "2") or commonPay. Those hand off to an SDK, a mini program
 * or WalletPayWebViewActivity. Results come back by several routes: AvoidOnResult callbacks, the
 * UnifyPayPlugin listener, MyHandler, and onActivityResult (reached through onNewIntent, onResume
 * or backResult). All of them end in the same PayResultListener. Only one HTTP request
 * (cancelable) and one AvoidOnResult are kept at a time, and the context must be an Activity for
 * every pay path.
 */
package com.zalvovan.cliffordapps.util.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.zalvovan.cliffordapps.apps.WXPay2;
import com.zalvovan.cliffordapps.bean.OrderPayStrMod;
import com.zalvovan.cliffordapps.util.CHttpUtils;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.util.pay.alipay.PayResult;
import com.zalvovan.cliffordapps.util.pay.payResult.AvoidOnResult;
import com.zalvovan.cliffordapps.view.CWarningDialog;
import com.zalvovan.cliffordapps.wallet.activity.WalletPayWebViewActivity;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付工具类
 * 默认支付接口为version 2，支持小程序支付
 */
public class PayUtil {
    /**
     * Cast to Activity by most pay paths, so passing a non-Activity context fails as soon as a
     * payment is launched.
     */
    private Context context;
    /**
     * Static, so it holds the callback of whichever PayUtil most recently started a "wxpay" common
     * payment; checkOrder and onActivityResult both clear it.
     */
    public static WxBackResult backResult;

    /**
     * Set in checkOrder. For server version "2" it holds getAppPayRequest(), which UnifyPay turns
     * back into JSON. Otherwise it holds getOrderstr(): left as a parsed object for "wxpay" (read
     * as a LinkedTreeMap) and converted to a String for the other types.
     */
    private Object payinfo;                // 支付需要的信息
    private String payType;                // 支付方式
    private String orderType;              // 订单类型
    /**
     * May be replaced by a code from the server or from an AvoidOnResult callback; the listener's
     * onRefresh is called at the same time.
     */
    private String payOrder;               // 订单编号
    private String orderPrice;             // 订单金额
    private PayResultListener payResultListener;
    public AvoidOnResult avoidOnResult;
    /**
     * Only one request is kept; each new request first cancels the previous one if it is still
     * running.
     */
    private org.xutils.common.Callback.Cancelable cancelable;
    public CWarningDialog cWarningDialog;
    /**
     * isPayChecking returns this shared static flag; nothing in this class sets it.
     */
    public static Boolean PAY_CHECKING = false;

    private String version = "";//默认版本 version = 0为正常支付  ；version-2为新支付方式  ,新增小程序

    /**
     * Used as the request code for WalletPayWebViewActivity, as the "requestCode" extra looked for
     * by onNewIntent and onResume, and as the Message.what for PayTask results. onActivityResult
     * reports only when requestCode equals it.
     */
    public static final int PAY_WX_ACTIVITY_CODE = 99;    //微信回调code

    /**
     * Only PAY_OK is treated as success by onActivityResult; these values, and the -1000 used when
     * an extra is missing, all go to onPayFail.
     */
    public static final int PAY_FAIL = -1;///<支付失败
    public static final int PAY_BREAK = -2;///<支付中断
    public static final int PAY_UNKNOW = -3;
    public static final int PAY_OK = 0;

    /**
     * Only stores the arguments; nothing is sent until toPay. payType must not be null, because
     * toPay calls payType.equals on it.
     */
    public PayUtil(Context context, String orderPrice, String payOrder, String payType, String orderType, PayResultListener payResultListener) {
        this.context = context;
        this.payType = payType;
        this.payOrder = payOrder;
        this.orderType = orderType;
        this.orderPrice = orderPrice;
        this.payResultListener = payResultListener;
    }

    public String getPayOrder() {
        return payOrder;
    }


    //查询微信支付所用的支付版本
    public void checkWxOrder() {
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.GET_PAY_VERSION));
        params.addBodyParameter("version", "2");
        params.addBodyParameter("orderCode", payOrder);
        params.addBodyParameter("payType", payType);
        params.addBodyParameter("orderType", orderType);

        // Cancelling first keeps a late reply from an older request from starting a second
        // payment.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = CHttpUtils.post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean arg1) {
                // Network or server errors reach the listener as a failure with an empty message.
                payResultListener.onPayFail("");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String arg1) {
                try {
                    JSONObject jsonObject = new JSONObject(arg1);

                    // getJSONObject throws rather than returning null when "body" is missing. The
                    // JSONException is caught and only printed, so no listener callback follows in
                    // that case.
                    if (jsonObject.getJSONObject("body") != null) {
                        if (jsonObject.getJSONObject("body").optString("status").equals("1")) {
                            if (jsonObject.getJSONObject("body").optString("version").equals("2")) {
                                miniProgramPay();
                            } else {
                                checkOrder("0");
                            }
                        } else {
                            payResultListener.onPayFail("");
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isPayChecking() {
        return PAY_CHECKING;
    }

    /**
     * The entry point for starting a payment. Every type other than "wxpay" asks checkOrder for
     * payment data with version "2" straight away.
     */
    public void toPay() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        if (payType.equals("wxpay")) {
            checkWxOrder();
        } else {
            checkOrder("2");
        }
    }

    /**
     * Stops any pending request and detaches the current AvoidOnResult callback; context must be
     * an Activity if a callback was registered.
     */
    public void cancel() {
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        if (avoidOnResult != null) {
            avoidOnResult.cancel((Activity) context);
        }
    }

    /**
     * 根据订单编号  检测订单的订单信息
     */
    private void checkOrder(String version) {
        CHttpUtils.HttpParams params = new CHttpUtils.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.GET_ORDER_PAY_STR));
        params.addBodyParameter("orderCode", payOrder);
        params.addBodyParameter("payType", payType);
        params.addBodyParameter("version", version);
        params.addBodyParameter("orderType", orderType);

        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = CHttpUtils.post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable e, boolean arg1) {
                payResultListener.onPayFail("");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String arg1) {
                OrderPayStrMod orderPayStr;
                Gson gson = new Gson();
                orderPayStr = gson.fromJson(arg1, OrderPayStrMod.class);
                // Without a listener the reply is dropped and no payment is launched.
                if (payResultListener == null) {
                    return;
                }
                if (orderPayStr != null && orderPayStr.getBody() != null) {
                    if ("1".equals(orderPayStr.getBody().getStatus())) {
                        OrderPayStrMod.Body body = orderPayStr.getBody();
                        // The server may return a different order code. onRefresh is called with
                        // it and payOrder is switched, so later callbacks and the mini program
                        // path use the new code. Example: payOrder "A1" and reply "A2" give
                        // onRefresh("A2") and payOrder "A2".
                        if (payResultListener != null && body.getOrderCode() != null && !body.getOrderCode().equals(payOrder)) {
                            payResultListener.onRefresh(body.getOrderCode());
                            payOrder = body.getOrderCode();
                        }

                        // Version "2" keeps the request object for the unified plugin. Otherwise
                        // "wxpay" keeps the parsed object and the other types use its string form.
                        if (body.getVersion() != null && body.getVersion().equals("2")) {
                            payinfo = body.getAppPayRequest();
                        } else {
                            if ("wxpay".equals(payType)) {
                                payinfo = body.getOrderstr();
                            } else {
                                payinfo = body.getOrderstr().toString();
                            }
                        }

                        // "trustpay" always uses the string form, even for version "2", so
                        // UnifyPay's "trustpay" branch hands commonPay a String.
                        if (payType.equals("trustpay")) {
                            payinfo = body.getOrderstr().toString();
                        }

                        String version = body.getVersion();
                        // Drops any "wxpay" callback left from an earlier payment before a new one
                        // starts.
                        backResult = null;
                        if (version != null && version.equals("2")) {    //组件
                            UnifyPay();
                        } else {
                            commonPay();
                        }
                    } else {
                        // Any status other than "1" passes the server's msg to onPayFail.
                        payResultListener.onPayFail(orderPayStr.getBody().getMsg());
                    }
                } else {
                    // Used when the reply has no body or is parsed to null.
                    payResultListener.onPayFail("");
                }
            }
        });
    }

    /**
     * 统一支付组件
     */
    private PayUtil UnifyPay() {
        if ("unionpay".equals(payType)) {
            // payCloudQuickPay reads the "tn" field from this JSON.
            payCloudQuickPay(new Gson().toJson(payinfo));
        } else if ("alipay".equals(payType)) {    //支付宝
            UnifyPayRequest payRequest = new UnifyPayRequest();
            payRequest.payChannel = "02";
            payRequest.payData = new Gson().toJson(payinfo);
            UnifyPayPlugin.getInstance(context).setListener(new UnifyPayListener() {

                @Override
                public void onResult(String arg0, String arg1) {
                    // Only the code "0000" counts as success; the second argument is ignored.
                    OnPayUtilResult(arg0.equals("0000"));
                }

            });
            UnifyPayPlugin.getInstance(context).sendPayRequest(payRequest);
        } else if ("wxpay".equals(payType)) {
            // miniProgramPay registers its own AvoidOnResult, which the code below cancels and
            // replaces straight away.
            miniProgramPay();
        } else if ("trustpay".equals(payType)) {
            return commonPay();
        }
        // Cancelling before replacing keeps a single callback alive, so one payment is not
        // reported twice.
        if (avoidOnResult != null) {
            avoidOnResult.cancel((Activity) context);
        }
        avoidOnResult = new AvoidOnResult((Activity) context);
        avoidOnResult.setPayCallBack(payOrder, orderType, new AvoidOnResult.Callback() {

            @Override
            public void onPayResult(boolean success, String orderCode) {
                // onRefresh is called with the callback's code even when it equals the current
                // payOrder.
                if (payResultListener != null) {
                    payResultListener.onRefresh(orderCode);
                    payOrder = orderCode;
                }

                OnPayUtilResult(success);
            }
        });
        return this;
    }

    /**
     * 小程序支付
     */
    private void miniProgramPay() {
        StringBuilder parameter = new StringBuilder();
        parameter.append("payType").append("=").append(payType).append("&");
        parameter.append("orderType").append("=").append(orderType).append("&");
        parameter.append("orderCode").append("=").append(payOrder).append("&");
        parameter.append("orderPrice").append("=").append(orderPrice).append("&");
        parameter.append("version").append("=").append("2");

        Gson gson = new Gson();
        String jsonStr = gson.toJson(payinfo);
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = "pages/pay/pay?" + parameter;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
        // The result is expected back through AvoidOnResult for this payOrder and orderType, not
        // through onActivityResult.
        if (avoidOnResult != null) {
            avoidOnResult.cancel((Activity) context);
        }
        avoidOnResult = new AvoidOnResult((Activity) context);
        avoidOnResult.setPayCallBack(payOrder, orderType, new AvoidOnResult.Callback() {

            @Override
            public void onPayResult(boolean success, String orderCode) {
                if (payResultListener != null) {
                    payResultListener.onRefresh(orderCode);
                    payOrder = orderCode;
                }

                OnPayUtilResult(success);
            }
        });
    }

    /**
     * Invalid JSON or a missing "tn" is only printed, and the plugin is still started with an
     * empty tn.
     */
    private void payCloudQuickPay(String payinfo) {

        String tn = "";
        try {
            JSONObject jsonObject = new JSONObject(payinfo);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 通过银联工具类启动支付插件
        String mMode = "00";
        UPPayAssistEx.startPay(context, null, null, tn, mMode);

    }

    /**
     * Unlike onActivityResult, this keeps payResultListener set, so a repeated callback reports
     * again; onFinish always follows the success or failure call.
     */
    private void OnPayUtilResult(boolean success) {
        if (payResultListener == null) {
            return;
        }

        if (success) {
            payResultListener.onPaySuccess();
        } else {
            payResultListener.onPayFail("");
        }
        payResultListener.onFinish();
    }

    /**
     * Launches the payment for the older flow. The result then arrives through MyHandler for
     * "alipay", through AvoidOnResult for "unionpay", through backResult and onActivityResult for
     * "wxpay", and through the hosting activity's onActivityResult for "trustpay".
     */
    private PayUtil commonPay() {
        if ("alipay".equals(payType)) {        //支付宝
            // payinfo is a String here, because checkOrder converts it for every type except
            // "wxpay".
            alipay(context, (String) payinfo);
        } else if ("unionpay".equals(payType)) {    //银联
            toOnlinePay((String) payinfo, "online", context);
            if (avoidOnResult != null) {
                avoidOnResult.cancel((Activity) context);
            }
            avoidOnResult = new AvoidOnResult((Activity) context);
            avoidOnResult.setPayCallBack(payOrder, orderType, new AvoidOnResult.Callback() {

                @Override
                public void onPayResult(boolean success, String orderCode) {
                    if (payResultListener != null) {
                        payResultListener.onRefresh(orderCode);
                        payOrder = orderCode;
                    }

                    OnPayUtilResult(success);
                }
            });
        } else if ("wxpay".equals(payType)) {    //微信支付
            // Assumes the order string was parsed as a JSON object. Each value read below is cast
            // to String, so each must be a JSON string.
            LinkedTreeMap<String, Object> aPayInfo = (LinkedTreeMap<String, Object>) payinfo;
            // Lets the code that receives the payment result send it back into this instance's
            // onActivityResult.
            backResult = new WxBackResult() {

                @Override
                public void toResult(int requestCode, int resultCode, Intent data) {
                    onActivityResult(requestCode, resultCode, data);
                }
            };
            WXPay2 wxPay = new WXPay2(context);
            wxPay.req.appId = (String) aPayInfo.get("appid");
            wxPay.req.nonceStr = (String) aPayInfo.get("noncestr");
            wxPay.req.partnerId = (String) aPayInfo.get("partnerid");
            wxPay.req.prepayId = (String) aPayInfo.get("prepayid");
            wxPay.req.sign = (String) aPayInfo.get("sign");
            wxPay.req.timeStamp = (String) aPayInfo.get("timestamp");
            wxPay.req.packageValue = "Sign=WXPay";
            wxPay.topay();
        } else if ("trustpay".equals(payType)) {
            toOnlinePay((String) payinfo, "trustpay", context);
        }
        return this;
    }

    /**
     * 支付宝
     */
    public void alipay(Context context, String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) context);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = PAY_WX_ACTIVITY_CODE;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Opens WalletPayWebViewActivity in this app's package with the pay URL and type as extras.
     * The result returns to the caller's onActivityResult with PAY_WX_ACTIVITY_CODE, so context
     * must be an Activity.
     */
    public static void toOnlinePay(String string, String type, Context context) {
        Intent intent1 = new Intent();
        intent1.setComponent(new ComponentName(context.getPackageName(), WalletPayWebViewActivity.class.getName()));
        Bundle bundle = new Bundle();
        bundle.putString("payUrl", string);
        bundle.putSerializable("payType", type);
        intent1.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent1, PAY_WX_ACTIVITY_CODE);
    }

    /**
     * Used when the result arrives as a new Intent carrying "requestCode" and "errCode". errCode
     * is copied into "payResult"; if it is missing, -1000 is copied and reported as a failure.
     */
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (PAY_WX_ACTIVITY_CODE == intent.getIntExtra("requestCode", -1000)) {
            intent.putExtra("payResult", intent.getIntExtra("errCode", -1000));
            onActivityResult(PAY_WX_ACTIVITY_CODE, Activity.RESULT_OK, intent);
        }
    }

    /**
     * Checks the Activity's current Intent. It removes "requestCode" and "errCode" after use, so a
     * later onResume with the same Intent does not report again.
     */
    public void onResume() {
        Activity activty = (Activity) context;
        Intent intent = activty.getIntent();
        if (intent == null) {
            return;
        }
        if (PAY_WX_ACTIVITY_CODE == intent.getIntExtra("requestCode", -1000)) {
            intent.putExtra("payResult", intent.getIntExtra("errCode", -1000));
            intent.removeExtra("requestCode");
            intent.removeExtra("errCode");
            onActivityResult(PAY_WX_ACTIVITY_CODE, Activity.RESULT_OK, intent);
        }
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cleared first so the static callback cannot send a later result to this instance again.
        backResult = null;
        int payResult = -1000;

        if (intent == null) {
            payResult = PAY_UNKNOW;
        } else {
            switch (payType) {
                case "wxpay":            //微信支付
                    payResult = intent.getIntExtra("payResult", -1000);
                    break;
                case "unionpay":            //银联支付
                    payResult = intent.getIntExtra("payResult", -1000);
                    // A non-zero "unionpay" result returns without calling or clearing the
                    // listener, so the AvoidOnResult callback remains the one that reports it.
                    if (payResult != 0) {    //非成功时不处理
                        return;
                    }
                    break;
                case "alipay":        //alipay
                    payResult = intent.getIntExtra("payResult", -1000);
                    break;
                case "trustpay":
                    payResult = intent.getIntExtra("payResult", -1000);
                    break;
            }
        }
        if (requestCode == PAY_WX_ACTIVITY_CODE) {
            switch (payResult) {
                case PayUtil.PAY_OK:        //支付成功
                    if (payResultListener != null) {
                        payResultListener.onPaySuccess();
                    }

                    break;
                default:    //支付失败
                    if (payResultListener != null) {
                        payResultListener.onPayFail("");
                    }
                    break;
            }
            if (payResultListener != null) {
                payResultListener.onFinish();
                // Clearing the listener makes this report one-shot; later results reaching this
                // method call nothing.
                payResultListener = null;
            }
        }
    }

    /**
     * Created during instance setup with the no-argument Handler constructor, so it is bound to
     * the constructing thread's Looper. It holds this PayUtil only weakly, so a pending message
     * does not keep it alive.
     */
    private MyHandler handler = new MyHandler(PayUtil.this);

    /**
     * 支付回调
     */
    private static class MyHandler extends Handler {
        WeakReference<PayUtil> weakReference;

        MyHandler(PayUtil instance) {
            weakReference = new WeakReference<>(instance);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultInfo = payResult.getResult();    // 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                weakReference.get().payResultListener.onPaySuccess();
            } else {
                weakReference.get().payResultListener.onPayFail("");
            }

            weakReference.get().payResultListener.onFinish();
        }
    }

    /**
     * Only onPaySuccess, onPayFail, onFinish and onRefresh are called by this class; the other
     * callbacks are never called here.
     */
    public interface payListener {
        void onPayStart();

        void onPaySuccess();

        void onPayFail(String errorCode);

        void onBreak();

        void onPayBlackout();

        void onPayUnknow();

        void onFinish();

        void onRefresh(String aNewOrderCode);
    }

    /**
     * Implemented in commonPay for "wxpay" and kept in backResult so a result can be sent back to
     * the paying instance.
     */
    public interface WxBackResult {
        void toResult(int requestCode, int resultCode, Intent intent);
    }

    /**
     * Plain holder for one payment option's display fields, with getters and setters only.
     */
    public static class myPayWayItem {
        private String payname;
        private String dictkey;
        private String payid;
        private int imageChoiceResId;
        private String payTip;

        public myPayWayItem(String payname, String dictkey, String payid, int imageChoiceResId, String payTip) {
            this.payname = payname;
            this.dictkey = dictkey;
            this.payid = payid;
            this.imageChoiceResId = imageChoiceResId;
            this.payTip = payTip;
        }

        public String getPayname() {
            return payname;
        }

        public void setPayname(String payname) {
            this.payname = payname;
        }

        public String getDictkey() {
            return dictkey;
        }

        public void setDictkey(String dictkey) {
            this.dictkey = dictkey;
        }

        public String getPayid() {
            return payid;
        }

        public void setPayid(String payid) {
            this.payid = payid;
        }

        public int getImageChoiceResId() {
            return imageChoiceResId;
        }

        public void setImageChoiceResId(int imageChoiceResId) {
            this.imageChoiceResId = imageChoiceResId;
        }

        public void setPayTip(String payTip) {
            this.payTip = payTip;
        }

        public String getPayTip() {
            return payTip;
        }
    }

    /**
     * Every method does nothing, so callers override only the callbacks they need.
     */
    public static class PayResultListener implements payListener {

        @Override
        public void onPayStart() {

        }

        @Override
        public void onPaySuccess() {

        }

        @Override
        public void onPayFail(String aErrorCode) {

        }

        @Override
        public void onBreak() {

        }

        @Override
        public void onPayBlackout() {

        }

        @Override
        public void onPayUnknow() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onRefresh(String aNewOrderCode) {

        }

    }
}

/*
 * Payment tool for bus ticket month items that adds a server-side order step and a service-fee
 * prompt before the inherited mall payment flow. When a pay type is selected, the dialog price
 * becomes price × (1 + rate) for that type. Wallet and third-party choices both first post an
 * order, store the returned payNo and payFee, and then sum decides whether to show a fee prompt.
 * After that, the toCustom methods run the superclass payment directly, bypassing this class's
 * overrides so the order is not created again.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.CardYPMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;
import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.widget.PayFeePromptDialog;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.wallet.activity.WalletVerifyActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 公交支付工具
 */

public class BusTicketPayTool extends MallPayTool {


    private String bindId;
    private String price;
    /**
     * Pay types with their rate strings; the rate is a fraction of price, matched by key.
     */
    private List<? extends CardYPMod.ContentBean.PayTypeListBean> payTypeBeanList;
    private CardYPMod.ContentBean.DataBean.MonthListBean monthListBean;
    private Callback.Cancelable cancelable;
    private String payCode;
    private String payFee;

    public BusTicketPayTool(Context context, String price, String bindId, CardYPMod.ContentBean.DataBean.MonthListBean monthListBean, List<? extends CardYPMod.ContentBean.PayTypeListBean> payTypeListBeen) {
        super(context);
        this.bindId = bindId;
        this.monthListBean = monthListBean;
        orderType = "yp";
        this.payTypeBeanList = payTypeListBeen;
        this.price = price;
    }


    /***
     * 选择第三方支付实际操作
     * @param payKey
     * @param payCode
     */
    @Override
    protected void toThirdPay(final String payKey, String payCode) {
        // payCode is ignored here, because the payment code comes from the order the server
        // creates.
        appToSavePropertyOrder(payKey);
    }

    private void toCustomThirdPay(final String payKey, String payCode) {
        super.toThirdPay(payKey,payCode);
    }

    /***
     * 选择本地支付实际操作
     * @param payCode
     * @param payRealPrice
     */
    @Override
    protected void localPassword(final String payCode, String payRealPrice) {

        UserExt userExt = $.getApp().getUserExt();
        // A missing user record counts as having no wallet; only "1" lets the wallet path proceed.
        String hasWallet = userExt != null ? userExt.getHasWallet() : "";

        if (!hasWallet.equals("1")) {

            final MyDialog myDialog = new MyDialog(mcontext);
            myDialog.setCancelable();

            myDialog.createDialogWithDoubleBtn("亲，首次使用示例钱包必须先设置支付密码", "取消", "确定",
                    new IDialog() {
                        @Override
                        public void click(int index) {

                            myDialog.dimiss();

                            // Index 0 is the cancel button and closes the payment; index 1 opens
                            // wallet verification for result with request code WalletVerify.
                            if (index == 0) {
                                getOnPayStateListener().onPayClose();

                            } else if (index == 1) {
                                Intent wallet_set = new Intent(mcontext, WalletVerifyActivity.class);
                                ((Activity) mcontext).startActivityForResult(wallet_set, WalletVerify);
                            }
                        }
                    });

            myDialog.show();

        } else {
            // "walletpay" is the key that sum later matches to route to the local password step.
            appToSavePropertyOrder("walletpay");
        }

    }

    private void toCustomLocalPassword(String payCode, String payFee) {
        super.localPassword(payCode,payFee);
    }

    @Override
    public void showDialog(TicketPayMod ticketPayMod) {
        super.showDialog(ticketPayMod);
        // Any progress dialog is dismissed once the pay type dialog is up.
        UseCustomProgress.stopProgressDialog();

        if (customToPayTypesDialog != null) {

            customToPayTypesDialog.setOnClickItemListener(new CustomToPayTypesDialog.OnClickItemListener() {
                @Override
                public void click(TicketPayMod.ContentBean contentBean) {

                    changeTypeAmt(contentBean.getPayKey());

                }
            });

            // With a non-empty list, the shown price starts out matching the currently selected
            // item.
            if (customToPayTypesDialog.getTicketPayAdapter().getCount() > 0) {

                changeTypeAmt(customToPayTypesDialog.getTicketPayAdapter().getSelectItem().getPayKey());
            }
        }
    }

    /***
     * 修改支付方式支持的支付方式价格
     * @param payKey
     */
    private void changeTypeAmt(String payKey) {

        // The default of 1.0 leaves the price unchanged for a key not in the list; for duplicate
        // keys the last match wins. Example: price "100" with rate "0.006" gives 1.006 and a
        // product of 100.6 before DecimalTool formats it.
        Float rate = 1.0F;
        for (int i = 0; i < payTypeBeanList.size(); i++) {

            if (payTypeBeanList.get(i).getKey().equals(payKey)) {

                rate = Float.parseFloat(payTypeBeanList.get(i).getRate()) + 1;
            }
        }

        //得到价格
        customToPayTypesDialog.setPayPrice(DecimalTool.multiply(price, String.valueOf(rate)));

    }

    /***
     * 获取总价格
     * @param payKey
     */
    private void sum(final String payKey) {

        // A default of "0" means an unknown key skips the fee prompt and pays directly.
        String rateS = "0";

        for (int i = 0; i < payTypeBeanList.size(); i++) {

            if (payTypeBeanList.get(i).getKey().equals(payKey)) {

                rateS = payTypeBeanList.get(i).getRate();
            }
        }

        if (Float.parseFloat(rateS) == 0) {

            if (payKey.equals("walletpay")) {
                toCustomLocalPassword(payCode, payFee);
            } else {
                toCustomThirdPay(payKey, payCode);
            }

        } else {

            // The percent text is the rate times 100, so 0.006 is shown as 0.6.
            String ratePercent = DecimalTool.multiplyNotFormat(rateS,"100");
            // The service fee is computed locally from price, while the total comes from the
            // server's payFee.
            String serviceFee = DecimalTool.multiply(price, rateS);
            String count = orderCount();
            String ratePercentText = Tools.subZeroAndDot(ratePercent);
            String totalFee = payFee;

            final PayFeePromptDialog payFeePromptDialog = new PayFeePromptDialog(mcontext);
            payFeePromptDialog.setContent("本次将缴纳" + count + "期的费用，该笔订单收取" + ratePercentText + "%服务费，金额"
                    + serviceFee + "元，总金额" + totalFee + "元。\n \n注:缴费成功后若状态未及时更新，请稍后几分钟刷新查看，状态更新后方可继续缴费。");

            payFeePromptDialog.setOnClickDialogListeners(new PayFeePromptDialog.OnClickDialogListener() {
                @Override
                public void ensure() {

                    payFeePromptDialog.dismiss();

                    // Confirming routes by payKey the same way as the zero-rate branch.
                    if (payKey.equals("walletpay")) {
                        toCustomLocalPassword(payCode, payFee);
                    } else {
                        toCustomThirdPay(payKey, payCode);
                    }
                }

                @Override
                public void cancel() {
                    payFeePromptDialog.dismiss();
                    if (getOnPayStateListener() != null)
                        getOnPayStateListener().onPayClose();
                }
            });

            payFeePromptDialog.show();
        }
    }


    /** 服务费提示里的期数 */
    protected String orderCount() {
        // Protected hooks let subclasses reuse this flow with another period count and order
        // request.
        return monthListBean.getCount();
    }

    /** 下单接口与参数 */
    protected $.PGHttpParams orderParams(String payKey) {
        // The order request sends the bind id, the chosen pay key and the month item's key.
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/prop.spring?method=appToSaveYpOrder");
        params.addBodyParameter("bindId", bindId);
        params.addBodyParameter("payKey", payKey);
        params.addBodyParameter("key", monthListBean.getKey());
        return params;
    }

    /***
     * 创建APP支付的公共订单-公交拿订单
     */
    private void appToSavePropertyOrder(final String payKey) {

        UseCustomProgress.startProgressDialog(mcontext, "");

        $.PGHttpParams params = orderParams(payKey);

        // A pending order request is cancelled, so only the latest response can start a payment.
        if (cancelable != null) {
            cancelable.cancel();
        }

        cancelable = $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {

                // Only stat "1" counts as success; a missing stat defaults to "0" and takes the
                // failure branch.
                String stat = result.optString("stat", "0");
                String errMsg = result.optString("errMsg", "0");

                if (stat.equals("1")) {

                    try {
                        // Without a "content" object, a JSONException is thrown and printed, and
                        // sum is not reached.
                        payCode = result.getJSONObject("content").optString("payNo", "0");
                        payFee = result.getJSONObject("content").optString("payFee", "0");//订单总价

                        // The inherited order fields are set before sum, so the superclass payment
                        // uses this order.
                        orderAmt = payFee;
                        orderCode = payCode;

                        sum(payKey);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    $.toast(errMsg);
                    if (getOnPayStateListener() != null) {
                        getOnPayStateListener().onPayClose();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The progress dialog started above is dismissed on success and on failure alike.
                UseCustomProgress.stopProgressDialog();

            }
        });

    }


}

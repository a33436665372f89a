/*
 * A vertical list of payment methods from which the user picks one to pay an order. toPay records
 * the order and branches. The wallet route checks that a wallet exists, offering verification if
 * not, then asks for the password and posts it to the server, asking again on refusal. Any other
 * route hands the order to PayUtil. Results reach the caller through one PayResultListener, and
 * the host activity must forward onActivityResult here so that both wallet verification and
 * PayUtil receive their results.
 */
package com.zalvovan.cliffordapps.app.utils.customview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password.myPasswordDialog;
import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.PayToolRvMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.cliffordapps.wallet.activity.WalletVerifyActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * 支付工具 RecyclerView
 */

public class PayToolRecyclerView extends RecyclerView {

    private Context mContext;
    private ArrayList<PayToolRvMod> payTypeList = new ArrayList<>();
    private PayToolRvMod select_mod;
    /**
     * Request code for WalletVerifyActivity, matched in onActivityResult.
     */
    private int WalletVerify = 5;

    public PayToolRecyclerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public PayToolRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PayToolRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Builds three fixed options, each with a display title, an icon and the type string handed to
     * PayUtil, shown with 1dp dividers. select_mod starts at the adapter's default index 0, so the
     * first option is chosen without a tap.
     */
    private void init() {
        PayToolRvMod mod1 = new PayToolRvMod("支付宝", R.drawable.icon_alipay,"alipay");
        PayToolRvMod mod2 = new PayToolRvMod("银联", R.drawable.icon_unionpay,"unionpay");
        PayToolRvMod mod4 = new PayToolRvMod("微信", R.drawable.icon_weixin,"wxpay");

        payTypeList.add(mod1);
        payTypeList.add(mod2);
        payTypeList.add(mod4);

        setLayoutManager(new LinearLayoutManager(mContext));
        addItemDecoration(new LinearItemDecoration(mContext,
                LinearItemDecoration.VERTICAL, SizeUtils.dp2px(1f), ContextCompat.getColor(mContext, R.color.gray90)));
        final Adapter myAdapter = new Adapter(R.layout.item_pay_view_recycler_view, payTypeList);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the chosen model and the highlighted row in step.
                select_mod = payTypeList.get(position);
                myAdapter.setSelect(position);
            }
        });
        setAdapter(myAdapter);
        select_mod = payTypeList.get(myAdapter.select);
    }

    private String orderCode;
    private String orderAmt;
    private String orderType;
    private PayUtil payUtil;
    private PayUtil.PayResultListener payResultListener;

    /**
     * Returns silently when nothing is selected. The order fields are stored because toThirdPay,
     * toWalletPay and the retry after wallet verification read them later.
     */
    public void toPay(String orderCode, String orderAmt,String orderType) {
        if (select_mod == null) {
            return;
        }
        this.orderCode = orderCode;
        this.orderAmt = orderAmt;
        this.orderType = orderType;
        // Branches on the option's title, not its type string.
        if (select_mod.getTitle().equals("walletpay")){
            localPassword(orderCode,orderAmt);
        }else {
            toThirdPay(select_mod.getType(),orderCode,orderType);
        }
    }


    public void setPayResultListener(PayUtil.PayResultListener payResultListener) {
        this.payResultListener = payResultListener;
    }

    /**
     * 第三方支付
     */
    protected void toThirdPay(String type,String orderCode,String orderType){
        // The amount comes from the orderAmt field set by toPay, not from a parameter. The PayUtil
        // is kept so onActivityResult can forward its results.
        payUtil = new PayUtil(mContext, orderAmt, orderCode, type,orderType, new PayUtil.PayResultListener() {
            @Override
            public void onPaySuccess() {
                super.onPaySuccess();
                $.toast("支付成功");
                if (payResultListener != null){
                    payResultListener.onPaySuccess();
                }
            }

            @Override
            public void onPayFail(String msg) {
                super.onPayFail(msg);
                $.toast("支付失败");
               if (payResultListener != null){
                   payResultListener.onPayFail(msg);
               }
            }

            @Override
            public void onPayUnknow() {
                super.onPayUnknow();
                // An unknown outcome and an interruption both reach the caller as onPayFail with
                // an empty message.
                $.toast("支付中断");
                if (payResultListener != null){
                    payResultListener.onPayFail("");
                }
            }

            @Override
            public void onBreak() {
                super.onBreak();
                $.toast("支付中断");
                if (payResultListener != null){
                    payResultListener.onPayFail("");
                }
            }
        });
        payUtil.toPay();
    }

    /**
     * 本地支付密码
     * @param orderCode
     * @param orderAmt
     */
    protected void localPassword(String orderCode,String orderAmt){
        UserExt user = $.getApp().getUserExt();
        // A missing user counts as having no wallet, because hasWallet is then the empty string.
        String hasWallet = user != null ? user.getHasWallet() : "";
        if (!hasWallet.equals("1")) {
            final MyDialog myDialog = new MyDialog(mContext);
            myDialog.setCancelable();
            myDialog.createDialogWithDoubleBtn("亲，首次使用示例钱包必须先设置支付密码", "取消", "确定", new IDialog() {
                @Override
                public void click(int whichButton) {
                    myDialog.dimiss();
                    // Button 0 is cancel and reports onPayBlackout. Button 1 starts verification,
                    // which requires mContext to be an Activity, and its outcome arrives in
                    // onActivityResult.
                    if (whichButton == 0) {
                        if (payResultListener != null){
                            payResultListener.onPayBlackout();
                        }
                    } else if (whichButton == 1) {
                        Intent intent = new Intent(mContext, WalletVerifyActivity.class);
                        ((Activity)mContext).startActivityForResult(intent, WalletVerify);
                    }
                }
            });
            myDialog.show();
            return;
        }

        PasswordDialog(orderCode,orderAmt);
    }

    /**
     * Each way of leaving without finishing input reports onPayFail with an empty message: the
     * back key, the close icon, or a tap on rl.
     */
    private void PasswordDialog(String orderCode,String orderAmt){
        //输入密码Dialog
        final myPasswordDialog myPassword = new myPasswordDialog(
                mContext, R.style.MyDialog) {
            @Override
            public void onBackPressed() {
                //点击手机返回键
                super.onBackPressed();
                if (payResultListener != null){
                    payResultListener.onPayFail("");
                }
            }
        };
        myPassword.setTitle("请输入支付密码");
        myPassword.rl.findViewById(R.id.wallet_transfer_passward_dialog_close)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myPassword.dismiss();
                        if (payResultListener != null){
                            payResultListener.onPayFail("");
                        }
                    }
                });
        myPassword.setCanceledOnTouchOutside(true);
        myPassword.rl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                myPassword.dismiss();
                if (payResultListener != null){
                    payResultListener.onPayFail("");
                }
            }
        });
        myPassword.sum.setTextSize(DensityUtil.dip2px(15f));
        myPassword.setInfoAndSum("支付金额为",orderAmt);
        myPassword.setOnInputlitener(new myPasswordDialog.OnInputlitener() {
            @Override
            public void inputfinshed(String input) {
                toWalletPay(orderCode,input,orderAmt);
            }
        });
        myPassword.show();
    }

    private void toWalletPay(String orderCode, String payPass,String orderAmt) {
        // Sends the order code, the orderType stored by toPay and the entered password.
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=payOrderByWallet");
        params.addBodyParameter("orderCode", orderCode);
        params.addBodyParameter("orderType", orderType);
        params.addBodyParameter("payPass", payPass);
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod bean, String msg) {
                super.onResult(bean, msg);
                // Success needs stat "1" and code "0", and the single & evaluates both
                // comparisons. Any other answer shows the server's message and reopens the
                // password dialog, so the user retries until success, an error or a cancel.
                if (bean.getStat().equals("1") & bean.getCode().equals("0")) {
                    $.toast("支付成功");
                    if (payResultListener != null){
                        payResultListener.onPaySuccess();
                    }
                } else {
                    $.toast(bean.getErrMsg());
                    //出错再次输入
                    PasswordDialog(orderCode,orderAmt);
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A request error ends the attempt as a failure instead of asking again.
                super.onError(ex, isOnCallback);
                $.toast("支付失败");
                if (payResultListener != null){
                    payResultListener.onPayFail("");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the shared progress dialog once the request ends, whatever the outcome.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    public class Adapter extends BaseQuickAdapter<PayToolRvMod, BaseViewHolder> {

        private int select = 0;

        public Adapter(int layoutResId, @Nullable List<PayToolRvMod> data) {
            super(layoutResId, data);
        }

        /**
         * Rebinds every row so that the selection mark moves to the new index.
         */
        public void setSelect(int select) {
            this.select = select;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, PayToolRvMod item) {
            helper.setText(R.id.tv_pay_tool_title, item.getTitle());
            ((ImageView) helper.getView(R.id.im_pay_tool_icon)).setImageResource(item.getDrawableId());
            View selecter = helper.getView(R.id.cb_pay_tool);
            // Rows are recycled, so the mark is set or cleared on every bind, never left from an
            // earlier item.
            if (helper.getLayoutPosition() == select) {
                selecter.setSelected(true);
            } else {
                selecter.setSelected(false);
            }
        }
    }

    /**
     * For the verification request code, a successful result carrying hasWallet true marks the
     * user as having a wallet and saves it. Then, if isToWalletPay, localPassword runs again with
     * the stored order, whatever the result code, which opens the password dialog, or the prompt
     * again if there is still no wallet. Other codes go to the last PayUtil, if one exists.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent,boolean isToWalletPay) {
        if (requestCode == WalletVerify) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent.getBooleanExtra("hasWallet", false)) {
                    UserExt user = $.getApp().getUserExt();
                    if (user != null) {
                        user.setHasWallet("1");
                        $.getApp().setUserInfo(null, user);
                    }
                }
            }
            if (isToWalletPay){
                localPassword(orderCode,orderAmt);
            }
        } else {
            if (payUtil != null){
                payUtil.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * This form always retries the wallet payment after verification.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        onActivityResult(requestCode,resultCode,intent,true);
    }
}

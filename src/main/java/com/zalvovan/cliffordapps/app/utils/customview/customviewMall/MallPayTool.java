/*
 * Runs the order checkout flow. getBuyType asks the server for the payment methods of the current
 * order type, and showDialog filters that list with the keep and remove sets and shows a chooser.
 * The chosen method goes either to wallet payment with a password or to PayUtil for third-party
 * payment. orderCode, orderAmt and orderType live on the instance and are reused by every later
 * step, and every outcome reaches the caller through OnPayStateListener. The host activity must
 * forward onActivityResult here so that wallet setup results and third-party payment results
 * arrive, and cancel() stops any request or payment still running.
 */
package com.zalvovan.cliffordapps.app.utils.customview.customviewMall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password.myPasswordDialog;
import com.zalvovan.cliffordapps.app.db.UserExt;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.CustomProgressDialog;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.CustomToPayTypesDialog;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.cliffordapps.wallet.activity.WalletVerifyActivity;

import java.util.HashSet;
import java.util.Iterator;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

/**
 * 支付方式选择与支付
 */
public class MallPayTool {

    /**
     * Order-type strings. PAY_SHOPPING is the default orderType; callers pass the others to
     * setOrderType, and they are sent to the server unchanged.
     */
    public static final String PAY_SHOPPING = "shopping";
    public static final String WALLEAT = "wallet";//钱包
    public static final String YP = "yp";

    public static final String VIOLATION = "volation";//违章
    public static final String PROPERTY = "property";//物业

    public static final String JDORDER = "jdOrder";
    public static final String    TKBUS = "tkbus";

    private OnPayStateListener onPayStateListener;
    /**
     * When non-null, only pay keys in this set survive in showDialog. It is applied before
     * removePayTypeSet, so a key in both sets is dropped.
     */
    protected HashSet<String> keepPayTypeSet; //保留的支付方式
    private HashSet<String> removePayTypeSet;
    protected String orderCode;
    private Callback.Cancelable cancelable;
    private OnCancelListener onCancelListener;
    /**
     * Request code for the wallet setup activity. onActivityResult handles this code itself and
     * hands every other code to payUtil.
     */
    protected int WalletVerify =5;
    protected String orderAmt;
    public CustomToPayTypesDialog customToPayTypesDialog;
    private CustomProgressDialog customProgressDialog;
    /**
     * Static, so the 500 ms debounce in isFastDoubleClick is shared by every MallPayTool instance.
     */
    private static long mLastClickTime;
    private PayUtil payUtil;
    protected Context mcontext;

    protected String orderType = PAY_SHOPPING;//定义订单类型


    public MallPayTool(Context context){
        this.mcontext=context;
    }



    /**
     * 设置查询支付方式订单类型ordertype
     * @param orderType
     */

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderAmt(String orderAmt){
        this.orderAmt = orderAmt;
    }
    /**
     * 获取订单号
     */
    public String getOrderCode(){return orderCode;}

    /**
     * Debounced entry point. It records the order, hides the app-wide progress dialog, shows this
     * tool's own progress dialog and posts the pay-type query.
     */
    public void getBuyType(String orderCode, String orderAmt){
        if (isFastDoubleClick()) {
            return;
        }
        UseCustomProgress.stopProgressDialog();
        showProgress();

        //查询支付类型
        $.PGHttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetPayTypeList");
        // Sends the value from setOrderType, or the PAY_SHOPPING default. A null or empty
        // orderType goes out as an empty string.
        httpParams.addBodyParameter("orderType", TextUtils.isEmpty(orderType) ? "" : orderType);

        this.orderType = orderType;
        this.orderAmt = orderAmt;
        this.orderCode = orderCode;
        // Cancels a query that is still in flight, so only the newest response can open a chooser.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = $.post(httpParams, new $.Resp<TicketPayMod>(TicketPayMod.class) {
            @Override
            public void onResult(final TicketPayMod mod, String err) {
                super.onResult(mod, err);
                dismissProgress();
                // Both stat and code must be "0" here, while wallet payment success requires stat
                // "1". The single & evaluates both comparisons.
                if (mod.getStat().equals("0")&mod.getCode().equals("0")) {
                    showDialog(mod);
                } else {
                    $.toast(mod.getErrMsg());
                    // Any rejected query ends the flow with onPayClose, so the caller can restore
                    // its UI.
                    getOnPayStateListener().onPayClose();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                getOnPayStateListener().onPayClose();
                dismissProgress();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Builds a new chooser on each call. The back key, the close icon and a dialog cancel each
     * report onPayClose.
     */
    public void showDialog(final TicketPayMod mod){
        customToPayTypesDialog = new CustomToPayTypesDialog(mcontext){
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                getOnPayStateListener().onPayClose();
            }
        };
        customToPayTypesDialog.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customToPayTypesDialog.dismiss();
                getOnPayStateListener().onPayClose();
            }
        });
        // Filters mod.getContent() in place through its iterator. Example: content walletpay,
        // alipay, online with keep={walletpay, online} and remove={online} leaves only walletpay.
        if (keepPayTypeSet != null) {
            Iterator<TicketPayMod.ContentBean> iterator = mod.getContent().iterator();
            while (iterator.hasNext()) {
                TicketPayMod.ContentBean contentBean = iterator.next();
                if (!keepPayTypeSet.contains(contentBean.getPayKey())) {
                    iterator.remove();
                }
            }
        }
        if (removePayTypeSet != null) {
            Iterator<TicketPayMod.ContentBean> iterator = mod.getContent().iterator();
            while (iterator.hasNext()) {
                TicketPayMod.ContentBean contentBean = iterator.next();
                if (removePayTypeSet.contains(contentBean.getPayKey())) {
                    iterator.remove();
                }
            }
        }

        customToPayTypesDialog.setData(mod.getContent());
        customToPayTypesDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                getOnPayStateListener().onPayClose();
            }
        });
        // The chooser only reports the selected bean. This listener does the routing, using the
        // orderCode and orderAmt fields stored by getBuyType.
        customToPayTypesDialog.setToPayBtnOnclickListen(new CustomToPayTypesDialog.ToPayBtnOnclickListen() {
            @Override
            public void ToPay(TicketPayMod.ContentBean payType) {
                if (payType.getPayKey().equals("walletpay")) {
                    localPassword(orderCode, orderAmt);
                } else {
                    // The "online" key is sent to PayUtil as "unionpay". Every other non-wallet
                    // key is passed through unchanged.
                    if (payType.getPayKey().equals("online")) {
                        toThirdPay("unionpay", orderCode);
                        return;
                    }
                    toThirdPay(payType.getPayKey(), orderCode);

                }
            }
        });

        customToPayTypesDialog.setPayPrice(orderAmt);
        customToPayTypesDialog.show();
    }

    /**
     * Treats the wallet as ready only when the user's hasWallet flag is "1". With no UserExt the
     * flag stays "", so the user is prompted to set a payment password first.
     */
    protected void localPassword(final String orderCode, final  String orderAmt) {
        String hasWallet = "";
        UserExt userExt = $.getApp().getUserExt();
        if (userExt != null) {
            hasWallet = userExt.getHasWallet();
        }
        if (!hasWallet.equals("1")) {
            final MyDialog myDialog = new MyDialog(mcontext);
            myDialog.setCancelable();
            myDialog.createDialogWithDoubleBtn("亲，首次使用云朵钱包必须先设置支付密码", "取消", "确定", new IDialog() {
                @Override
                public void click(int index) {
                    myDialog.dimiss();
                    // Index 0 is the cancel button and ends the flow. Index 1 opens wallet
                    // verification, and onActivityResult picks up the result under request code
                    // WalletVerify.
                    if (index == 0) {
                        getOnPayStateListener().onPayClose();
                    } else if (index == 1) {
                        // mcontext must be an Activity here, because the next line casts it in
                        // order to start the activity for a result.
                        Intent intent = new Intent(mcontext,WalletVerifyActivity.class);
                        ((Activity)mcontext).startActivityForResult(intent, WalletVerify);
                    }
                }


            });
            myDialog.show();
        } else {
            PasswordDialog(orderCode, orderAmt);
        }
    }

    /**
     * Creates a new password dialog on each call, so a retry after a failed wallet payment shows a
     * fresh input.
     */
    private void PasswordDialog(final String orderCode, final String orderAmt){
        final myPasswordDialog myPasswordDialog = new myPasswordDialog(mcontext, R.style.MyDialog){
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                getOnPayStateListener().onPayClose();
            }
        };
        myPasswordDialog.setTitle("请输入支付密码");
        // The close icon and a tap on the rl container both dismiss the dialog and report
        // onPayClose, with the same toast.
        myPasswordDialog.rl.findViewById(R.id.wallet_transfer_passward_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                $.toast("取消输入密码");
                myPasswordDialog.dismiss();
                getOnPayStateListener().onPayClose();
            }
        });
        myPasswordDialog.setCanceledOnTouchOutside(true);
        myPasswordDialog.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                $.toast("取消输入密码");
                myPasswordDialog.dismiss();
                getOnPayStateListener().onPayClose();
            }
        });
        myPasswordDialog.sum.setTextSize(DensityUtil.dip2px(15));
        myPasswordDialog.setInfoAndSum("支付金额为", orderAmt);
        // Once the password has been entered, it is sent at once to toWalletPay together with the
        // same order code and amount.
        myPasswordDialog.setOnInputlitener(new myPasswordDialog.OnInputlitener() {
            @Override
            public void inputfinshed(String input) {
                toWalletPay(orderCode, input, orderAmt);
            }
        });
        myPasswordDialog.show();
    }

    /**
     * Pays the order from the wallet. The orderType field goes with the code and password, so
     * setOrderType must be called before this runs.
     */
    private void toWalletPay(final String orderCode, String payPass, final String orderAmt){
        $.PGHttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=payOrderByWallet");
        httpParams.addBodyParameter("orderCode",orderCode);
        httpParams.addBodyParameter("orderType",orderType);
        httpParams.addBodyParameter("payPass",payPass);
        $.post(httpParams, new $.Resp<HeadCommomMod>(HeadCommomMod.class){
            @Override
            public void onResult(HeadCommomMod t, String err) {
                super.onResult(t, err);
                // Success needs stat "1" and code "0". Any other reply shows the server message
                // and reopens the password dialog for another try, without reporting onPayClose.
                if (t.getStat().equals("1")&t.getCode().equals("0")){
                    $.toast("支付成功");
                   getOnPayStateListener().OnPaySuccess();
                }else {
                    $.toast(t.getErrMsg());
                    PasswordDialog(orderCode, orderAmt);
                }
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }

            // A network error ends the flow with onPayClose and does not offer a retry.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                $.toast("支付失败");
                getOnPayStateListener().onPayClose();
            }

            @Override
            public void onFinished() {
                // Hides the shared progress dialog, if one was ever created.
                super.onFinished();
                dismissProgress();
            }
        });

    }
    /**
     * Shows progress and starts a new PayUtil for the given pay key, replacing the previous one.
     * The instance is kept so that onActivityResult, cancel and isPayChecking can reach it.
     */
    protected void toThirdPay(String paykey, String orderCode){
        //生成支付订单
        showProgress();
        payUtil = new PayUtil(mcontext, orderAmt, orderCode, paykey, orderType,  new PayUtil.PayResultListener() {
            @Override
            public void onPaySuccess() {
                super.onPaySuccess();
                $.toast("支付成功");
                dismissProgress();
                getOnPayStateListener().OnPaySuccess();
            }

            @Override
            public void onPayFail(String msg) {
                super.onPayFail(msg);
                $.toast("支付失败");
                dismissProgress();
                getOnPayStateListener().onPayClose();
            }

            // Forwards refresh messages without hiding the progress dialog; onFinish or the
            // success and fail callbacks hide it.
            @Override
            public void onRefresh(String msg) {
                super.onRefresh(msg);
                getOnPayStateListener().onRefresh(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgress();
            }
        });
        payUtil.toPay();
    }

    /**
     * On RESULT_OK with the hasWallet extra set to true, marks the user's wallet as "1" and saves
     * the user info. If isShowWalletDialog is true, it then re-runs localPassword, which shows the
     * password dialog, or prompts again if the flag is still not "1".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, boolean isShowWalletDialog) {
        if(requestCode == WalletVerify){
            // A non-OK result from wallet verification does nothing, so no pay-state callback
            // fires in that case.
            if (resultCode == Activity.RESULT_OK) {
                boolean hasWallter = data.getBooleanExtra("hasWallet", false);
                if (hasWallter) {
                    UserExt userExt = $.getApp().getUserExt();
                    if(userExt != null){
                        userExt.setHasWallet("1");
                        $.getApp().setUserInfo(null,userExt);
                    }
                }
                if(isShowWalletDialog){
                    localPassword(orderCode, orderAmt);
                }
            }
        }else {
            // Third-party payment results are forwarded only once toThirdPay has created a
            // PayUtil.
            if(payUtil!=null){
                payUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Stops the third-party payment and the pay-type query. It neither dismisses open dialogs nor
     * notifies the listener.
     */
    public void cancel(){
        if (payUtil != null){
            payUtil.cancel();
        }
        if (cancelable != null){
            cancelable.cancel();
        }
    }

    /**
     * Overload that always re-opens the wallet password step after a successful wallet setup.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode,resultCode, data, true);
    }

    /**
     * Creates the progress dialog once and reuses it on later calls.
     */
    private void showProgress(){
        if (customProgressDialog != null){
            customProgressDialog.show();
        }else {
            customProgressDialog = new CustomProgressDialog(mcontext, R.style.CustomProgressDialog);
            customProgressDialog.setContentView(R.layout.custom_progress_dialog);
            customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            // Canceling the progress dialog, for example with the back key, only notifies
            // onCancelListener. It does not cancel the running request.
            customProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (onCancelListener != null){
                        onCancelListener.onBakCancel();
                    }
                }
            });
            customProgressDialog.show();
        }
    }

    private void dismissProgress(){
        if (customProgressDialog != null) customProgressDialog.dismiss();
    }

    /**
     * Returns true when called within 500 ms of the last accepted call. A rejected call does not
     * move the timestamp. Example: accepted at 1000, then 1300 gives true, and 1600 gives false
     * and stores 1600. Math.abs also rejects timestamps up to 500 ms earlier than the stored one.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (Math.abs(timeD) < 500) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public interface OnCancelListener{
        void onBakCancel();
    }

    public void setOnPayStateListener(OnPayStateListener onPayStateListener){
        this.onPayStateListener = onPayStateListener;
    }

    /**
     * Installs a no-op listener on first use, so every callback site can call the result without a
     * null check.
     */
    public OnPayStateListener getOnPayStateListener() {
        if (onPayStateListener == null) {
            onPayStateListener = new OnPayStateListener();
        }
        return onPayStateListener;
    }

    /**
     * Despite the parameter name, the set holds pay keys such as "walletpay". Null turns the keep
     * filter off.
     */
    public void setKeepPayTypeSet(HashSet<String> orderTypeList) {
        this.keepPayTypeSet = orderTypeList;
    }

    /**
     * Pay keys to hide from the chooser. Null turns the remove filter off.
     */
    public void setRemovePayTypeSet(HashSet<String> mDisablePayTypeList) {
        this.removePayTypeSet = mDisablePayTypeList;
    }

    /**
     * More order-type strings for setOrderType.
     */
    public static final String FEEMEAL = "feeMeal";

    public static final String FLEA    = "flea";
    public static final String AMOUSE  = "amouse";

    public static final String PARKING = "parking";
    public static final String PAY_HOSPIATLCHARGER1 = "HospitalCharge1";
    public static final String PAY_HOSPIATLCHARGER2 = "HospitalCharge2";
    public static final String SCHOOLFEE = "schoolFee";
    public static final String SCHOOLFEETYTYPE = "schoolFeetype";
    public static final String FLATSFEE = "flatsFee";

    private interface OnPayState{
        void onPayClose();
        void OnPaySuccess();
        void onRefresh(String msg);
    }

    /**
     * No-op base class, so callers override only the callbacks they need.
     */
    public static class OnPayStateListener implements OnPayState{

        @Override
        public void onPayClose() { }

        @Override
        public void OnPaySuccess() { }

        @Override
        public void onRefresh(String msg) { }
    }

    /**
     * False until toThirdPay has created a PayUtil. After that it reports PayUtil's own checking
     * state.
     */
    public boolean isPayChecking(){
        return payUtil != null && payUtil.isPayChecking();
    }
}

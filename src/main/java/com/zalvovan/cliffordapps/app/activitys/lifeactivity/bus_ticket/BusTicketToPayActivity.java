/*
 * Screen for paying a monthly bus ticket: it reads a JSON "data" extra into contentBean, shows the
 * bound card, validity and per-month price, preselects a month option and shows its total. The
 * agreement text is fetched once in the background at start; tapping the agreement link shows it
 * in a dialog, fetching it first behind a progress dialog if it is not loaded yet. The pay button
 * runs checkPay, which checks the server's canPay flag, a month choice, acceptance and an optional
 * fee confirmation before handing off to BusTicketPayTool. busTicketPayTool is kept so activity
 * results and the saved order code reach it, including after the activity is recreated.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.bus_ticket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.CardYPMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.BusTicketPayTool;
import com.zalvovan.cliffordapps.app.utils.SelectorUtil;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.widget.PayFeePromptDialog;
import com.zalvovan.cliffordapps.app.widget.PayPromptDialog;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *楼巴月票缴费
 */

public class BusTicketToPayActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Parsed from the "data" intent extra; stays null when the extra is absent, and initData and
     * checkPay read only the first entry of its data list.
     */
    private CardYPMod.ContentBean contentBean;         //传递的数据
    private List<CardYPMod.ContentBean.DataBean.MonthListBean> listMonth;
    /**
     * Current month option used for both the displayed total and the payment; it is null only when
     * the month list is empty, in which case the fee labels keep their layout values and checkPay
     * returns early.
     */
    private CardYPMod.ContentBean.DataBean.MonthListBean selectedMonth;
    private String agreement;                             //协议内容
    /**
     * Kept as the server's string and passed with the option's count to DecimalTool.multiply
     * wherever the total is needed.
     */
    private String price;                                 //月票单月价格
    private String bindId;                                //bindId

    private TextView mTVName;                //用户姓名
    private TextView mTVUserNo;              //绑定卡号
    private TextView mTVInfo;                //使用说明
    private View mLLMonth;                  //月选择器
    private View mIMAccept;                 //同意协议
    private TextView mTVTime;                //有效期
    private View mTVAgreement;              //协议内容
    private TextView mTVMenu;                //价格
    private TextView mTVMonth;               //订单月数
    private TextView mTVFee;                 //订单金额
    private View mTVPay;                    //提交支付


    /**
     * 初始化activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_ticket_to_pay);
        setTitle("楼巴月票缴费");
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);

        // Gson deserializes the extra into the same bean shape used by CardYPMod.
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            contentBean = new Gson().fromJson(data, CardYPMod.ContentBean.class);
        }
        init();
        // The agreement is prefetched without a progress dialog, so that a later tap on the
        // agreement link can usually open it at once.
        getAgreement(false);
    }

    /**
     * findViewById
     */
    private void init() {
        mTVName = (TextView) findViewById(R.id.mTVName);
        mTVUserNo = (TextView) findViewById(R.id.mTVUserNo);
        mTVInfo = (TextView) findViewById(R.id.mTVInfo);
        mLLMonth = findViewById(R.id.mLLMonth);
        mIMAccept = findViewById(R.id.mIMAccept);
        mTVTime = (TextView) findViewById(R.id.mTVTime);
        mTVAgreement = findViewById(R.id.mTVAgreement);
        mTVMenu = (TextView) findViewById(R.id.mTVMenu);
        mTVMonth = (TextView) findViewById(R.id.mTVMonth);
        mTVFee = (TextView) findViewById(R.id.mTVFee);
        mTVPay = findViewById(R.id.mTVPay);

        // All five views share this activity as their listener, so every tap is dispatched by id
        // in onClick.
        mTVInfo.setOnClickListener(this);
        mLLMonth.setOnClickListener(this);
        mIMAccept.setOnClickListener(this);
        mTVAgreement.setOnClickListener(this);
        mTVPay.setOnClickListener(this);

        // Runs only after every view lookup above, because it writes into those TextViews.
        initData();
    }

    /**
     * 设置加载数据
     */
    private void initData() {
        // Only the first entry of the data list is used for price, bind id, card details and month
        // options.
        CardYPMod.ContentBean.DataBean dataBean = contentBean.getData().get(0);
        price = dataBean.getPrice();
        bindId = dataBean.getBind_id();
        listMonth = dataBean.getMonthList();

        mTVMenu.setText("¥" + price + "/月");
        mTVName.setText(dataBean.getBind_card_name());
        mTVUserNo.setText(dataBean.getBind_card_no());
        mTVTime.setText(dataBean.getYearMonthDay());            //有效期
        selectedMonth = null;
        // The first option whose default flag is "1" wins. For flags [0, 1, 1] the second option
        // is chosen, and for [0, 0] the loop finds nothing, so the fallback below takes the first
        // option.
        for (int index = 0; index < listMonth.size(); index++) {
            if (listMonth.get(index).getDefaultX().equals("1")) {
                selectedMonth = listMonth.get(index);
                break;
            }
        }
        if (selectedMonth == null && listMonth.size() > 0) {
            selectedMonth = listMonth.get(0);
        }
        if (selectedMonth == null) return;
        sumFee();
    }

    /**
     * 总费用
     */
    private void sumFee() {
        // Recomputed from the current selection each time, both at load and after a choice in the
        // month popup, so the labels always match selectedMonth.
        String sum = DecimalTool.multiply(selectedMonth.getCount(), price);           //总价格
        mTVMonth.setText(selectedMonth.getRemark());
        mTVFee.setText("¥" + sum);
    }

    /**
     * 获取协议
     *
     * @param show 是否显示协议
     */
    private void getAgreement(final boolean show) {
        // A progress dialog is shown only for user-triggered loads, while onFinished stops it
        // after every request, including the silent prefetch.
        if (show) {
            UseCustomProgress.startProgressDialog(ac_context, "");
        }
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "yp_agreement");
        params.addBodyParameter("dictKey", "cbyp");

        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod resp, String rowBody) {
                super.onResult(resp, rowBody);
                // Only a head status of "1" stores the text. Otherwise agreement stays null, and
                // the next tap on the link requests it again.
                if (resp.getHead().getStatus().equals("1")) {
                    agreement = resp.getBody().getContent();
                    if (show) {
                        // Re-enters onClick's agreement branch, which now finds agreement set and
                        // opens the dialog.
                        mTVAgreement.performClick();
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * 检查是否可以支付
     */
    private void checkPay() {
        // Ignores rapid repeated taps on the pay button so that two payment flows are not started.
        if (XClickTool.isFastDoubleClick()) return;
        // When the server marks the card as not payable, its reason text is shown instead of
        // paying.
        if (contentBean.getData().get(0).getCanPay().equals("0")) {
            $.toast(contentBean.getData().get(0).getReason());
            return;
        }
        if (selectedMonth == null) return;


        // The selected state of mIMAccept is the acceptance flag. It is toggled by tapping it
        // directly and set or cleared by the agreement dialog.
        if (!mIMAccept.isSelected()) {             //没有阅读协议
            $.toast("请阅读协议");
            return;
        }
        // An option whose chargeConfirm is "1" must first be confirmed in a dialog showing its
        // confirmRemark. Cancelling only closes the dialog, and pay is not called.
        if (selectedMonth.getChargeConfirm().equals("1")) {     //手续费提示
            final PayFeePromptDialog payFeePromptDialog = new PayFeePromptDialog(ac_context);
            payFeePromptDialog.setContent(selectedMonth.getConfirmRemark());
            payFeePromptDialog.cancel.setTextColor(ContextCompat.getColor(ac_context, R.color.purple));
            payFeePromptDialog.ensure.setTextColor(ContextCompat.getColor(ac_context, R.color.purple));

            payFeePromptDialog.setOnClickDialogListeners(new PayFeePromptDialog.OnClickDialogListener() {
                @Override
                public void ensure() {
                    payFeePromptDialog.dismiss();
                    pay();
                }

                @Override
                public void cancel() {
                    payFeePromptDialog.dismiss();
                }
            });
            payFeePromptDialog.show();
        } else {
            pay();
        }
    }

    /**
     * 支付
     */
    private void pay() {
        // The total is recomputed here from the same count and price that sumFee displayed.
        String sum = DecimalTool.multiply(selectedMonth.getCount(), price);           //总价格
        // This progress dialog is closed in onPayClose. On success the activity finishes and moves
        // to the record screen instead.
        UseCustomProgress.startProgressDialog(ac_context, "");

        // A new tool is created on every payment and replaces the field, so onActivityResult and
        // onSaveInstanceState always talk to the latest one.
        busTicketPayTool = new BusTicketPayTool(ac_context, sum, bindId, selectedMonth, contentBean.getPayTypeList());
        busTicketPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
            @Override
            public void OnPaySuccess() {
                super.OnPaySuccess();
                Intent intent = new Intent();
                intent.setClass(ac_context,BusTicketRecordActivity.class);
                startActivity(intent);

                finish();
            }

            @Override
            public void onPayClose() {
                super.onPayClose();
                UseCustomProgress.stopProgressDialog();
            }
        });
        // Starts the tool's flow, and the listener set above receives its outcome.
        busTicketPayTool.getBuyType("", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mTVInfo:              //使用说明
                Intent intent = new Intent();
                intent.setClass(ac_context, BusTicketExplainActivity.class);
                startActivity(intent);
                break;
            case R.id.mLLMonth:             //选择月
                // Without month options there is nothing to pick, so no popup is built.
                if (listMonth == null) return;
                if (listMonth.size() == 0) return;
                // Labels are added in list order, so the popup's position maps directly back to an
                // index into listMonth.
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < listMonth.size(); i++) {
                    list.add(listMonth.get(i).getRemark());
                }
                final CTypesPop cTypesPop = new CTypesPop(ac_context);
                cTypesPop.setData(list);
                cTypesPop.maxViewHeight(6);
                cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int pos) {
                        selectedMonth = listMonth.get(pos);
                        sumFee();
                        cTypesPop.dismiss();
                    }
                });
                cTypesPop.show();
                break;
            case R.id.mTVAgreement:         //协议
                // If the prefetch has not stored the text, it is fetched with show set to true,
                // and its success path clicks this view again.
                if (agreement == null) {
                    getAgreement(true);
                    return;
                }
                if (XClickTool.isFastDoubleClick()) return;

                final PayPromptDialog payPromptDialog = new PayPromptDialog(ac_context);
                payPromptDialog.setContent(agreement);
                SelectorUtil.addSelectorColorSelect(this, R.color.grey, R.color.purple, payPromptDialog.ensure);
                payPromptDialog.mIMTop.setBackgroundResource(R.drawable.bus_ticket_head);
                payPromptDialog.mIMCheckBox.setBackgroundResource(R.drawable.selector_bus_ticket_p);
                // The dialog's checkbox starts from the screen's current acceptance state.
                payPromptDialog.setSelected(mIMAccept.isSelected());

                payPromptDialog.setOnClickDialogListeners(new PayPromptDialog.OnClickDialogListener() {
                    @Override
                    public void ensure(boolean isSelect) {
                        // Confirming closes the dialog and marks acceptance only when the checkbox
                        // is ticked. Otherwise the dialog stays open.
                        if (isSelect) {
                            mIMAccept.setSelected(true);
                            payPromptDialog.dismiss();
                        }
                    }

                    @Override
                    public void cancel() {
                        // Cancelling withdraws any earlier acceptance, so checkPay will refuse
                        // until the user accepts again.
                        payPromptDialog.dismiss();
                        mIMAccept.setSelected(false);
                    }
                });
                payPromptDialog.show();
                break;
            case R.id.mIMAccept:            //同意协议
                mIMAccept.setSelected(!mIMAccept.isSelected());
                break;
            case R.id.mTVPay:               //提交支付
                checkPay();
                break;
        }
    }


    /**
     * Holds the payment tool from the last pay call; it is null until the first payment attempt.
     */
    private BusTicketPayTool busTicketPayTool;

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the tool while one exists, and results before any
        // payment attempt are ignored.
        if (busTicketPayTool != null){
            busTicketPayTool.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (busTicketPayTool != null){
            // Saves the current order code so that, if the activity is recreated, its payment
            // result can still be checked.
            RecoverUtil.onSaveInstanceState(outState,busTicketPayTool.getOrderCode());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After recreation, RecoverUtil reports the result of the saved order. Success navigates
        // exactly as OnPaySuccess does, and failure leaves the screen as it is.
        RecoverUtil.onRestoreInstanceState(this, savedInstanceState, "yp", new RecoverUtil.OnPayResultListener() {
            @Override
            public void success(String orderCode) {
                Intent intent = new Intent();
                intent.setClass(ac_context,BusTicketRecordActivity.class);
                startActivity(intent);

                finish();
            }

            @Override
            public void fail(String orderCode) {
            }
        });
    }
}

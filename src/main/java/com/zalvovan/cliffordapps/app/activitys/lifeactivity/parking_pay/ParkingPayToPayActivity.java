/*
 * Shows the details of a parking fee and starts its payment. Input comes from intent extras and a
 * JSON-encoded CarFeeMod. parkType picks one of three sections to fill: a temporary stay, a
 * monthly ticket, or a stored-value card top-up. The pay button starts disabled, and each section
 * enables it only when there is something to pay. Clicking it posts the order to the server, and
 * the response's stat decides whether to hand off to PayUtil, open ParkingPayResultActivity
 * directly, or show the server message. payUtil is kept as a field so the activity-result and
 * instance-state callbacks can forward to it.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.CarFeeMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.EditInputFilter;
import com.zalvovan.cliffordapps.app.utils.ParkingPayNumberInjection;
import com.zalvovan.cliffordapps.app.utils.PayTypeChoiceInjection;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.app.widget.PayPromptDialog;
import com.zalvovan.cliffordapps.jdmall.util.DecimalTool;
import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费详情
 */
public class ParkingPayToPayActivity extends CommonActivity {
    private String ACCEPT = "ACCEPT";
    /**
     * Compared in initView: "0" shows the temporary section, "1" the monthly ticket, and any other
     * value the stored-value card section; it is also sent to the server unchanged.
     */
    private String parkType;//泊车类型
    /**
     * "0" means carNo is a plate number rendered through ParkingPayNumberInjection; any other
     * value shows carNo as a phone or card number in mTVPhone.
     */
    private String checkType;
    /**
     * Sent to the server as carNo whichever checkType is used, so it may hold a phone or card
     * number rather than a plate.
     */
    private String carNo;
    /**
     * pid and area are sent with the order; pidName and areaName are only displayed.
     */
    private String pid;
    private String pidName;
    private String area;
    private String areaName;

    /**
     * Parsed once in onCreate; every section and the month fee calculations read from its
     * getContent().
     */
    private CarFeeMod carFeeMod;

    private ViewGroup mLLPayTypeChoice;//支付方式
    /**
     * getPayType() is read twice per payment: as the payKey request parameter and again as the pay
     * type handed to PayUtil.
     */
    private PayTypeChoiceInjection payTypeChoiceInjection;
    private TextView mPayType;
    private ViewGroup mCarNo;
    private TextView mTVPhone; //没有车牌号，查询返回手机号

    private TextView mTVAreaName;//停车场名称

    private View mLLOneTime;//临时
    private TextView mTVInParkTime;//进场时间
    private TextView mTVParkTime;//停车时长
    private TextView mTVCarFee;//停车费用
    private TextView mTVPayedFee;//已缴费用
    private TextView mTVDiscountFee;//优惠金额
    private TextView mTVFee;//待缴费用

    private View mLLMonthCard;//月票

    private View mLLMonth;//月份选择
    private TextView mTVEndDate;//月票有效期
    private TextView mTVMonthFee;//月票金额
    private TextView mTVMonth;//月份
    private TextView mTVServiceFee;//服务费
    private TextView mTVMonthNotFee;//不打折的月票部分

    private View mLLIdCard;//会员卡
    private TextView mTVBalance;//会员卡余额
    private EditText mETChargeMoney;//充值金额
    private ImageView mImClear;
    private TextView mTVChargeMoney;

    private Button mBTPay;//付款

    /**
     * Stays null until a response with stat "1" arrives, which is why the lifecycle callbacks
     * check it before forwarding.
     */
    private PayUtil payUtil;
    private CTypesPop cTypesPop;
    /**
     * Kept at "0" for the temporary and card sections; month() sets it to "1" and the picker
     * replaces it with the chosen count.
     */
    private String payMonth = "0";
    private ArrayList<String> monthsArr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initView, which calls equals on parkType and checkType
        // and reads carFeeMod; a missing extra would throw there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_to_pay);
        setTitle("缴费详情");
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        parkType = getIntent().getStringExtra("parkType");
        checkType = getIntent().getStringExtra("checkType");
        carNo = getIntent().getStringExtra("carNo");
        pid = getIntent().getStringExtra("pid");
        pidName = getIntent().getStringExtra("pidName");
        area = getIntent().getStringExtra("area");
        areaName = getIntent().getStringExtra("areaName");
        String carFeeModStr = getIntent().getStringExtra("data");
        // Gson returns null for a null JSON string, so a missing "data" extra leaves carFeeMod
        // null and the section setup would fail on getContent().
        carFeeMod = new Gson().fromJson(carFeeModStr, CarFeeMod.class);
        initView();
    }

    private void initView() {
        mTVAreaName = findViewById(R.id.mTVAreaName);

        mPayType = findViewById(R.id.mPayType);
        mCarNo = findViewById(R.id.mCarNo);
        mTVPhone = findViewById(R.id.mTVPhone);

        mLLPayTypeChoice = findViewById(R.id.mLLPayTypeChoice);

        mBTPay = findViewById(R.id.mBTPay);
        // The button is disabled before the section setup runs, because each section only ever
        // turns it on when an amount is due.
        mBTPay.setSelected(false);
        mBTPay.setEnabled(false);

        mTVAreaName.setText(areaName);


        // Exactly one of the three section containers is made visible; the others keep their
        // layout visibility and their view fields stay null.
        if (parkType.equals("0")) {//临时
            initOneTime();
        } else if (parkType.equals("1")) {//月票
            month();
        } else {//储值卡
            initChargeMoney();
        }

        if (checkType.equals("0")) {
            mPayType.setText("车牌号码");
            mCarNo.setVisibility(View.VISIBLE);
            new ParkingPayNumberInjection(mCarNo).inPutAll(pid, pidName, carNo);
        } else {
            mPayType.setText("手机号码/卡号");
            mTVPhone.setVisibility(View.VISIBLE);
            mCarNo.setVisibility(View.GONE);
            mTVPhone.setText(carNo);
        }

        // Created before any click can happen, so appToSaveCarOrder can rely on it being set.
        payTypeChoiceInjection = new PayTypeChoiceInjection(mLLPayTypeChoice);

        mBTPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appToSaveCarOrder();
            }
        });
    }

    //临时
    private void initOneTime() {
        mLLOneTime = findViewById(R.id.mLLOneTime);
        mTVInParkTime = findViewById(R.id.mTVInParkTime);
        mTVParkTime = findViewById(R.id.mTVParkTime);
        mTVCarFee = findViewById(R.id.mTVCarFee);
        mTVPayedFee = findViewById(R.id.mTVPayedFee);
        mTVDiscountFee = findViewById(R.id.mTVDiscountFee);
        mTVFee = findViewById(R.id.mTVFee);

        mLLOneTime.setVisibility(View.VISIBLE);

        mTVInParkTime.setText(carFeeMod.getContent().getInParkTime());
        mTVParkTime.setText(carFeeMod.getContent().getParkTime());
        mTVCarFee.setText(carFeeMod.getContent().getCarFee() + "元");
        mTVPayedFee.setText(carFeeMod.getContent().getPayedFee() + "元");
        mTVDiscountFee.setText(carFeeMod.getContent().getDiscountFee() + "元");
        mTVFee.setText(carFeeMod.getContent().getFee() + "元");

        // The isEmpty check stops Float.parseFloat from throwing on an empty fee. For example,
        // "12.5" enables payment, while "0" leaves the button disabled.
        if (!carFeeMod.getContent().getFee().isEmpty() && Float.parseFloat(carFeeMod.getContent().getFee()) > 0) {
            mBTPay.setSelected(true);
            mBTPay.setEnabled(true);
        }
    }

    //月票
    private void month() {
        mLLMonthCard = findViewById(R.id.mLLMonthCard);
        mLLMonth = findViewById(R.id.mLLMonth);
        mTVEndDate = findViewById(R.id.mTVEndDate);
        mTVMonthFee = findViewById(R.id.mTVMonthFee);
        mTVMonth = findViewById(R.id.mTVMonth);
        mTVServiceFee = findViewById(R.id.mTVServiceFee);
        mTVMonthNotFee = findViewById(R.id.mTVMonthNotFee);

        mLLMonthCard.setVisibility(View.VISIBLE);

        // The colour span starts after the prefix length, so only the end date is coloured blue
        // and the label stays in the default colour.
        int l = ("有效期至：").length();
        SpannableString s = new SpannableString("有效期至：" + carFeeMod.getContent().getEndDate());
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ac_context, R.color.blue_2)), l, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTVEndDate.setText(s);

        // The maximum number of months that can be bought, as a string; "0" means nothing can be
        // paid.
        String month = carFeeMod.getContent().getMonth();//最大可买
        if (!month.equals("0")) {
            monthsArr.clear();
            // For example, "3" fills the list with "1个月", "2个月" and "3个月", so picker position p
            // always means p+1 months.
            for (int i = 0; i < Integer.parseInt(month); i++) {
                monthsArr.add((i + 1) + "个月");
            }

            // The picker and the row's click listener exist only in this branch, so when month is
            // "0" tapping the month row does nothing.
            cTypesPop = new CTypesPop(this);
            cTypesPop.setData(monthsArr);
            cTypesPop.maxViewHeight(6);
            cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    payMonth = String.valueOf(position + 1);
                    sumMonthFee(payMonth);
                    cTypesPop.dismiss();
                }
            });

            mLLMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cTypesPop.show();
                }
            });

            // One month is preselected and summed so the totals show before the user opens the
            // picker.
            payMonth = "1";
            sumMonthFee(payMonth);

            // Whether the button is enabled depends only on the per-month fee being positive, not
            // on the chosen count.
            if (Float.parseFloat(carFeeMod.getContent().getMonthFee()) > 0) {
                mBTPay.setEnabled(true);
                mBTPay.setSelected(true);
            } else {
                mBTPay.setEnabled(false);
                mBTPay.setSelected(false);
            }

        } else {
            mBTPay.setEnabled(false);
            mBTPay.setSelected(false);

            // sumMonthFee writes mTVMonth, so the "no payment needed" text must be set after it or
            // it would be overwritten with "0个月".
            sumMonthFee("0");
            mTVMonth.setText("无需缴费");
        }

        // A non-empty tip blocks the screen with a dialog. Cancelling it, by the back key or by
        // the cancel button, closes the whole activity, and ensure(true) only dismisses the
        // dialog.
        String monthTip = carFeeMod.getContent().getMonthTip();
        if (!monthTip.isEmpty()) {
            PayPromptDialog payPromptDialog = new PayPromptDialog(this);
            payPromptDialog.setContent(monthTip);
            payPromptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            payPromptDialog.setOnClickDialogListeners(new PayPromptDialog.OnClickDialogListener() {
                @Override
                public void ensure(boolean b) {
                    if (b) {
                        payPromptDialog.dismiss();
                    }
                }

                @Override
                public void cancel() {
                    finish();
                }
            });
            payPromptDialog.show();
        }
    }

    //充卡
    private void initChargeMoney() {
        mLLIdCard = findViewById(R.id.mLLIdCard);
        mTVBalance = findViewById(R.id.mTVBalance);
        mETChargeMoney = findViewById(R.id.mETChargeMoney);
        mImClear = findViewById(R.id.mImClear);
        mTVChargeMoney = findViewById(R.id.mTVChargeMoney);
        mLLIdCard.setVisibility(View.VISIBLE);

        // The red span starts after the label, so it covers the balance and the trailing "元".
        int ll = ("卡余额：").length();
        SpannableString ss = new SpannableString("卡余额：" + carFeeMod.getContent().getBalance() + "元");
        ss.setSpan(new ForegroundColorSpan(0xffff0000), ll, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTVBalance.setText(ss);

        mImClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mETChargeMoney.setText("");
            }
        });

        InputFilter[] filters = {new EditInputFilter(9999)};
        mETChargeMoney.setFilters(filters);

        mETChargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked here; any non-empty text that the filter lets through
                // enables payment.
                if (s.length() == 0) {
                    mTVChargeMoney.setText("");

                    mBTPay.setSelected(false);
                    mBTPay.setEnabled(false);
                } else {
                    mTVChargeMoney.setText(" ");
                    mBTPay.setSelected(true);
                    mBTPay.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void appToSaveCarOrder() {
        // The progress dialog opened here is closed by each response branch; in the stat "1"
        // branch it stays up until PayUtil reports success or failure.
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=appToSaveCarOrder");
        params.addBodyParameter("checkType", checkType);
        params.addBodyParameter("parkType", parkType);
        params.addBodyParameter("area", area);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("carNo", carNo);
        params.addBodyParameter("payKey", payTypeChoiceInjection.getPayType());
        params.addBodyParameter("payMonth", payMonth);
        // The amount field exists only for the stored-value card section, so the other sections
        // send an empty chargeMoney.
        params.addBodyParameter("chargeMoney", mETChargeMoney == null ? "" : mETChargeMoney.getText().toString());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject obj) {
                // A missing stat defaults to "0", which falls through to the branch that shows the
                // message.
                String stat = obj.optString("stat", "0");
                String msg = "";
                String payNo = "";
                // If "content" is missing, the JSONException leaves msg and payNo empty, and the
                // failure branch then shows an empty toast.
                try {
                    msg = obj.getJSONObject("content").optString("msg", "支付失败");
                    payNo = obj.getJSONObject("content").optString("payNo", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (stat.equals("1")) {//支付
                    try {
                        String totalMoney = obj.getJSONObject("content").optString("totalMoney", "0");
                        // payNo is reassigned above, so it is not effectively final; the anonymous
                        // listener therefore needs this final copy to pass as the order code.
                        String finalPayNo = payNo;
                        payUtil = new PayUtil(ParkingPayToPayActivity.this, totalMoney, payNo,
                                payTypeChoiceInjection.getPayType(), "parking", new PayUtil.PayResultListener() {
                            @Override
                            public void onPaySuccess() {
                                // The listener's superclass methods run first, before the dialog
                                // is closed and the result screen opens, replacing this activity.
                                super.onPaySuccess();
                                UseCustomProgress.stopProgressDialog();
                                Intent intent = new Intent();
                                intent.setClass(ParkingPayToPayActivity.this, ParkingPayResultActivity.class);
                                intent.putExtra("orderCode", finalPayNo);
                                startActivity(intent);
                                ParkingPayToPayActivity.this.finish();
                            }

                            @Override
                            public void onPayFail(String error) {
                                super.onPayFail(error);
                                UseCustomProgress.stopProgressDialog();
                                $.toast("支付失败");
                            }
                        });
                        payUtil.toPay();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (stat.equals("2")) {//结果成功
                    UseCustomProgress.stopProgressDialog();
                    Intent intent = new Intent();
                    intent.setClass(ParkingPayToPayActivity.this, ParkingPayResultActivity.class);
                    intent.putExtra("orderCode", payNo);
                    startActivity(intent);
                    ParkingPayToPayActivity.this.finish();
                } else {
                    UseCustomProgress.stopProgressDialog();
                    $.toast(msg);
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    public void sumMonthFee(String month) {//汇总月票
        // The total shown in mTVMonthNotFee is the sum, computed with DecimalTool on decimal
        // strings rather than floats, of the service fee and the month fee multiplied by the
        // chosen count.
        mTVMonthFee.setText("¥" + carFeeMod.getContent().getMonthFee() + "/月");//月金额
        mTVMonth.setText(month + "个月");//月份
        mTVServiceFee.setText("¥" + getServiceFee(month));//服务费
        mTVMonthNotFee.setText("¥" + DecimalTool.add(getServiceFee(month), getMonthsFee(month)));//不打折部分
    }

    public String getServiceFee(String month) {//点击月份，不打折的月票费用(停车服务费)
        // Passes the fixed service fee rate, the month count and the per-month fee together to
        // DecimalTool.multiplyMore, all as strings.
        return DecimalTool.multiplyMore(carFeeMod.getContent().getServiceFeeRate(), month, carFeeMod.getContent().getMonthFee());//ServiceFeeRate--- 服务费固定比例
    }

    public String getMonthsFee(String month) {//总的月票费用
        // Month fee times month count, computed with DecimalTool on the string values.
        return DecimalTool.multiply(carFeeMod.getContent().getMonthFee(), month);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive here only after a payment has started; before that there is nothing to
        // forward to.
        if (payUtil != null) {
            payUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (payUtil != null) {
            // Stores the current payment's order so that, if the activity is recreated,
            // onRestoreInstanceState can look it up again.
            RecoverUtil.onSaveInstanceState(outState, payUtil.getPayOrder());//当前支付的payNo
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same "parking" type string that was passed to PayUtil. On success, the order
        // code saved in the bundle opens the result screen; on failure, the user stays on this
        // screen, rebuilt from the intent in onCreate.
        RecoverUtil.onRestoreInstanceState(this, savedInstanceState, "parking", new RecoverUtil.OnPayResultListener() {
            @Override
            public void success(String result) {
                Intent intent = new Intent();
                intent.setClass(ParkingPayToPayActivity.this, ParkingPayResultActivity.class);
                intent.putExtra("orderCode", RecoverUtil.getRestoreInstanceState(savedInstanceState));
                startActivity(intent);
                ParkingPayToPayActivity.this.finish();
            }

            @Override
            public void fail(String result) {
            }
        });
    }
}

/*
 * Manages a picker of three payment methods inside the given layout: the constructor finds a
 * clickable row, a selection indicator and a remark text for Alipay, WeChat Pay and UnionPay, and
 * registers itself as the click listener of the three rows. onClick marks one indicator as
 * selected and stores the matching key in payType, which callers read through getPayType. The
 * constructor then clicks the WeChat row so a type is chosen before any user input. Last, it posts
 * an appGetPayTypeList request for the parking order type and shows any returned tip under the
 * matching row.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.TicketPayMod;

import java.util.ArrayList;

public class PayTypeChoiceInjection implements View.OnClickListener {

    private View mLLAliPay;
    private View mIMAliPay;

    private View mLLWeiXinPay;
    private View mIMWeiXinPay;


    private View mLLUnionPay;
    private View mIMUnionPay;

    private TextView mTvAliPayPayDiscountRemark;
    private TextView mTvWeiXinPayDiscountRemark;

    private TextView mTvUnionPayDiscountRemark;

    /**
     * Holds alipay, wxpay or unionpay, the same keys that are matched against payKey in the
     * response; it is already wxpay when the constructor returns.
     */
    private String payType;

    private View payTypeChoiceView;


    public PayTypeChoiceInjection(ViewGroup payTypeChoiceView) {
        this.payTypeChoiceView = payTypeChoiceView;
        mLLAliPay = payTypeChoiceView.findViewById(R.id.mLLAliPay);
        mIMAliPay = payTypeChoiceView.findViewById(R.id.mIMAliPay);
        mLLWeiXinPay = payTypeChoiceView.findViewById(R.id.mLLWeiXinPay);
        mIMWeiXinPay = payTypeChoiceView.findViewById(R.id.mIMWeiXinPay);
        mLLUnionPay = payTypeChoiceView.findViewById(R.id.mLLUnionPay);
        mIMUnionPay = payTypeChoiceView.findViewById(R.id.mIMUnionPay);
        mTvAliPayPayDiscountRemark = (TextView) payTypeChoiceView.findViewById(R.id.mTvAliPayPayDiscountRemark);
        mTvWeiXinPayDiscountRemark = (TextView) payTypeChoiceView.findViewById(R.id.mTvWeiXinPayDiscountRemark);
        mTvUnionPayDiscountRemark = (TextView) payTypeChoiceView.findViewById(R.id.mTvUnionPayDiscountRemark);

        mLLAliPay.setOnClickListener(this);
        mLLWeiXinPay.setOnClickListener(this);
        mLLUnionPay.setOnClickListener(this);
        // performClick calls the listener synchronously, so it must come after setOnClickListener
        // above or no default would be set.
        mLLWeiXinPay.performClick();//默认微信
        getPayDiscountRemark();

    }

    public String getPayType() {
        return payType;
    }

    @Override
    public void onClick(View v) {
        // Exclusivity is kept by hand: each case sets all three indicators, so adding a method
        // means updating every case. Clicks from any other view id change nothing.
        switch (v.getId()) {
            case R.id.mLLAliPay:
                mIMAliPay.setSelected(true);
                mIMWeiXinPay.setSelected(false);
                mIMUnionPay.setSelected(false);
                payType = "alipay";
                break;
            case R.id.mLLWeiXinPay:
                mIMAliPay.setSelected(false);
                mIMWeiXinPay.setSelected(true);
                mIMUnionPay.setSelected(false);
                payType = "wxpay";
                break;
            case R.id.mLLUnionPay:
                mIMAliPay.setSelected(false);
                mIMWeiXinPay.setSelected(false);
                mIMUnionPay.setSelected(true);
                payType = "unionpay";
                break;

        }
    }

    /**
     * 获取支付的
     */
    public void getPayDiscountRemark() {

        $.PGHttpParams pgHttpParams = new $.PGHttpParams("/cfapp/app.spring?method=appGetPayTypeList");
        pgHttpParams.addBodyParameter("orderType", "parking");
        $.post(pgHttpParams, new $.Resp<TicketPayMod>(TicketPayMod.class) {
            @Override
            public void onResult(TicketPayMod result, String tip) {
                super.onResult(result, tip);
                // Tips are applied only when both stat and code equal "0"; otherwise the remark
                // texts keep the visibility the layout gave them.
                if (result.getStat().equals("0") & result.getCode().equals("0")) {
                    ArrayList<TicketPayMod.ContentBean> ticketPayModContent = result.getContent();
                    for (int i = 0; i < ticketPayModContent.size(); i++) {
                        TicketPayMod.ContentBean bean = ticketPayModContent.get(i);
                        // Each entry is routed to a row by payKey; entries with an unknown key or
                        // an empty tip are skipped, and a remark is only ever made visible here,
                        // never hidden. The null checks cover layouts without that remark view.
                        if (bean.getPayKey().equals("alipay") && !TextUtils.isEmpty(bean.getPayTip()) && mTvAliPayPayDiscountRemark != null) {
                            mTvAliPayPayDiscountRemark.setText(bean.getPayTip());
                            mTvAliPayPayDiscountRemark.setVisibility(View.VISIBLE);
                        } else if (bean.getPayKey().equals("wxpay") && !TextUtils.isEmpty(bean.getPayTip()) && mTvWeiXinPayDiscountRemark != null) {
                            mTvWeiXinPayDiscountRemark.setText(bean.getPayTip());
                            mTvWeiXinPayDiscountRemark.setVisibility(View.VISIBLE);
                        } else if (bean.getPayKey().equals("unionpay") && !TextUtils.isEmpty(bean.getPayTip()) && mTvUnionPayDiscountRemark != null) {
                            mTvUnionPayDiscountRemark.setText(bean.getPayTip());
                            mTvUnionPayDiscountRemark.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }
}

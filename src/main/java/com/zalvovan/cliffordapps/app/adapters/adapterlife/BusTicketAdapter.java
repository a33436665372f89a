/*
 * Shows a user's bus ticket cards, one row per card. An empty item shows only the prompt.
 * Otherwise the row shows name, card number and house number, then switches between two blocks on
 * the yp value. The payable block shows a price per month and a pay button whose clicks go to the
 * adapter's child click listener.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterlife;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.bus_ticket.CardYPMod;

import java.util.List;

public class BusTicketAdapter<T> extends BaseQuickAdapter<CardYPMod.ContentBean.DataBean,BaseViewHolder> {

    public BusTicketAdapter(@Nullable List<CardYPMod.ContentBean.DataBean> data) {
        super(R.layout.item_bus_ticket_user_card,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardYPMod.ContentBean.DataBean item) {
        // setGone(id, true) makes the view visible and false hides it with GONE, so the prompt
        // appears only for empty items.
        if(item.isEmpty()){
            helper.setGone(R.id.mTVPrompt,true);
        }else{
            helper.setGone(R.id.mTVPrompt,false);
            helper.setText(R.id.mTVName,mContext.getString(R.string.name,item.getBind_card_name()));
            helper.setText(R.id.mTVCardNo,mContext.getString(R.string.card_no,item.getBind_card_no()));
            helper.setText(R.id.mTVHouse,mContext.getString(R.string.house_no,item.getBind_card_houseno()));
            // yp "0" shows the mLLNotPay block and makes mLLCanPay invisible, which keeps its
            // space; any other value swaps them. getYp() must not be null.
            if(item.getYp().equals("0")){
                helper.setGone(R.id.mLLNotPay,true);
                helper.setVisible(R.id.mLLCanPay,false);
            }else{
                helper.setGone(R.id.mLLNotPay,false);
                helper.setVisible(R.id.mLLCanPay,true);
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append("¥");
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.6f),0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(item.getPrice());
                spannableStringBuilder.append("/月");
                // Shrinks the trailing "/月" to 60%, as the first span does for "¥". For example,
                // price "30" gives "¥30/月" of length 5, with spans [0,1) and [3,5).
                spannableStringBuilder.setSpan(new RelativeSizeSpan(0.6f),spannableStringBuilder.length()-"/月".length(),spannableStringBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.mTVMenu,spannableStringBuilder);
                helper.setText(R.id.mTVTime,mContext.getString(R.string.bus_ticket_pay_time_to,item.getYearMonthDay()));
                // Only rows in the payable branch register the pay button click.
                helper.addOnClickListener(R.id.mIMPay);
            }
        }
    }
}

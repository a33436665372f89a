/*
 * Shows parking-fee payment records in a BaseQuickAdapter list, one row from
 * item_parking_pay_record per PageBean. MyBaseViewHolder finds every row view once when it is
 * created, and convert then fills it for each record. Plate, fee and lot name are always set,
 * while the parking_type code decides which rows are shown and what the time label and value say.
 */
package com.zalvovan.cliffordapps.app.adapters.adapterparkingpay;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ChargeRecordMod;

import java.util.List;

/**
 * ===================================================
 * 功能：停車費的繳費紀錄adapter
 * ===================================================
 */
public class ParkingPayRecordAdapter<T> extends BaseQuickAdapter<ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean, ParkingPayRecordAdapter.MyBaseViewHolder> {

    /**
     * The layout id and the possibly null record list are both passed to BaseQuickAdapter, which
     * manages the data.
     */
    public ParkingPayRecordAdapter(@Nullable List<ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean> data) {
        super(R.layout.item_parking_pay_record, data);
    }

    @Override
    protected void convert(MyBaseViewHolder helper, ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean pageBean) {
        helper.mTVCarNo.setText(pageBean.getCar_no());
        // The fee is shown with the 元 suffix appended, so for example 12 becomes 12元.
        helper.mTVPayFee.setText(pageBean.getFee_pay()+"元");
        helper.mTVParkName.setText(pageBean.getParking_lot_name());
        //0为临停，1为月保，其余为储值
        if(pageBean.getParking_type().equals("0")){
            helper.mLLParkLong.setVisibility(View.VISIBLE);
            helper.mLLParkTimeOrValidityData.setVisibility(View.VISIBLE);
            helper.mTVParkLong.setText(pageBean.getPark_long());
            helper.mTVParkTimeOrValidityDataTag.setText("进场时间");
            helper.mTVmTVParkTimeOrValidityData.setText(pageBean.getPark_time());
            helper.mTVPayTime.setText(pageBean.getPay_time());
            helper.mTVParkType.setText("临停");
        }else if(pageBean.getParking_type().equals("1")){
            // Type 1 hides the duration and shows the validity as start 至 end, so start A and end
            // B become A至B.
            helper.mLLParkLong.setVisibility(View.GONE);
            helper.mLLParkTimeOrValidityData.setVisibility(View.VISIBLE);
            helper.mTVParkTimeOrValidityDataTag.setText("有效期");
            helper.mTVmTVParkTimeOrValidityData.setText(pageBean.getStart_date()+"至"+pageBean.getEnd_date());
            helper.mTVPayTime.setText(pageBean.getPay_time());
            helper.mTVParkType.setText("月保");
        }else {
            // Any other code, including an empty one, is treated as a stored-value card, and both
            // optional rows are hidden, so their old text stays invisible.
            helper.mLLParkLong.setVisibility(View.GONE);
            helper.mLLParkTimeOrValidityData.setVisibility(View.GONE);
            helper.mTVPayTime.setText(pageBean.getPay_time());
            helper.mTVParkType.setText("储值卡");
        }
    }

    /**
     * Using this subclass as the adapter's holder type means convert receives the views already
     * looked up. The fields are private, but the enclosing adapter can still read them because
     * this is a nested class.
     */
    public static class MyBaseViewHolder extends BaseViewHolder {

        private TextView mTVParkType;
        private TextView mTVPayTime;
        private TextView mTVmTVParkTimeOrValidityData;
        private TextView mTVParkTimeOrValidityDataTag;
        private TextView mTVParkLong;
        private TextView mTVParkName;
        private TextView mTVPayFee;
        private TextView mTVCarNo;
        private View mLLParkLong;
        private View mLLParkTimeOrValidityData;

        public MyBaseViewHolder(View view) {
            super(view);
            mTVCarNo= view.findViewById(R.id.mTVCarNo);
            mTVPayFee= view.findViewById(R.id.mTVPayFee);
            mTVParkName= view.findViewById(R.id.mTVParkName);
            mLLParkLong= view.findViewById(R.id.mLLParkLong);
            mLLParkTimeOrValidityData= view.findViewById(R.id.mLLParkTimeOrValidityData);
            mTVParkLong= view.findViewById(R.id.mTVParkLong);
            mTVParkTimeOrValidityDataTag= view.findViewById(R.id.mTVParkTimeOrValidityDataTag);
            mTVmTVParkTimeOrValidityData= view.findViewById(R.id.mTVmTVParkTimeOrValidityData);
            mTVPayTime= view.findViewById(R.id.mTVPayTime);
            mTVParkType= view.findViewById(R.id.mTVParkType);

        }
    }
}

/*
 * Shows the details of one parking payment record, identified by the order code passed in the
 * launching Intent. onCreate reads that code before calling initView, which binds every view and
 * only then starts the request, so the views exist by the time the response fills them.
 * appGetChargeRecord posts the code with page size 20 and page 1 and keeps a progress dialog up
 * until the request finishes. When the status is "1" and the page is non-empty, it reveals the
 * parent view and passes the first record to init. init fills the texts and hides rows depending
 * on the record's parking type.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ChargeRecordMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

public class ParkingPayDetailActivity extends CommonActivity {

    private TextView mTVCarNo, mTVPayType, mTVParkName, mTVValidate, mTVParkLong, mTVPayTime, mTVPayFee, mTVPayedFee;
    private TextView mTVOrderCode, mTVPayState, mTVValidateStr;
    private View mLLValidate, mLLPayFee, mLLParkLong, mParentView;

    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_detail);
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        setTitle("缴费详情");
        // Null if the Intent carries no extra under this key; the value is sent unchanged as the
        // orderCode body parameter.
        orderCode = getIntent().getStringExtra("orderCode");
        initView();
    }

    private void initView() {
        mParentView = findViewById(R.id.mParentView);
        mTVCarNo = (TextView) findViewById(R.id.mTVCarNo);
        mTVParkName = (TextView) findViewById(R.id.mTVParkName);
        mTVValidate = (TextView) findViewById(R.id.mTVValidate);
        mTVPayFee = (TextView) findViewById(R.id.mTVPayFee);
        mTVPayedFee = (TextView) findViewById(R.id.mTVPayedFee);
        mTVPayType = (TextView) findViewById(R.id.mTVPayType);
        mTVPayTime = (TextView) findViewById(R.id.mTVPayTime);
        mTVOrderCode = (TextView) findViewById(R.id.mTVOrderCode);
        mTVPayState = (TextView) findViewById(R.id.mTVPayState);
        mLLValidate = findViewById(R.id.mLLValidate);
        mTVValidateStr = (TextView) findViewById(R.id.mTVValidateStr);

        mLLParkLong = findViewById(R.id.mLLParkLong);
        mTVParkLong = (TextView) findViewById(R.id.mTVParkLong);
        mLLPayFee = findViewById(R.id.mLLPayFee);
        // Called last so every field that init writes to is already bound.
        appGetChargeRecord();

    }

    public void appGetChargeRecord() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=appGetChargeRecord");
        params.addBodyParameter("pageSize", "20");
        params.addBodyParameter("pageNo", "1");
        params.addBodyParameter("orderCode", orderCode);
        $.post(params, new $.Resp<ChargeRecordMod>(ChargeRecordMod.class) {
            @Override
            public void onResult(ChargeRecordMod mod, String msg) {
                super.onResult(mod, msg);
                // Any status other than "1", or an empty page, leaves the parent view without
                // being made visible here and fills nothing.
                if (mod.getStat().equals("1")) {
                    if (mod.getContent().getData().getPager().getPagedata().size() > 0) {
                        mParentView.setVisibility(View.VISIBLE);
                        // Only the first record of the page is shown, even if the response holds
                        // several.
                        ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean bean = mod.getContent().getData().getPager().getPagedata().get(0);
                        init(bean);
                    }

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stopping the dialog here rather than in onResult pairs it with the start at the
                // top of appGetChargeRecord.
                UseCustomProgress.stopProgressDialog();

            }
        });
    }

    public void init(ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean bean) {

        mTVCarNo.setText(bean.getCar_no());
        mTVPayType.setText(bean.getPay_key_str());
        mTVParkName.setText(bean.getParking_lot_name());
        // Type "0" keeps every row and shows entry time plus duration. Type "1" hides the duration
        // and fee rows and shows a start-to-end validity range. Any other type hides the validity
        // and duration rows but keeps the fee row.
        if (bean.getParking_type().equals("0")) {
            mTVValidateStr.setText("进场时间");
            mTVValidate.setText(bean.getPark_time());
            mTVParkLong.setText(bean.getPark_long());
        } else if (bean.getParking_type().equals("1")) {
            mLLParkLong.setVisibility(View.GONE);
            mLLPayFee.setVisibility(View.GONE);
            mTVValidateStr.setText("有效期 ");
            mTVValidate.setText(bean.getStart_date() + "至" + bean.getEnd_date());

        } else {
            mLLValidate.setVisibility(View.GONE);
            mLLParkLong.setVisibility(View.GONE);
        }

        // These fields are set for every parking type, and the status text is a fixed success
        // label, not a value read from the record.
        mTVOrderCode.setText(bean.getOrder_code());
        mTVPayTime.setText(bean.getPay_time());
        mTVPayedFee.setText("¥" + bean.getFee_pay());
        mTVPayFee.setText("¥" + bean.getFee());
        mTVPayState.setText("付款成功");

    }
}

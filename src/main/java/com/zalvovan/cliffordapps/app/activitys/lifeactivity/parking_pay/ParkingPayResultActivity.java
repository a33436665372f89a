/*
 * Shows the outcome of one parking payment, identified by the "orderCode" intent extra. onCreate
 * starts two separate requests: the charge record for that order, which fills pagerBean and the
 * labels through init, and the parking lot list, which fills parkingLotListMod. initParkingTime
 * needs both, plus the plain "缴费成功" title, so both responses call it; if the lot list is still
 * missing, it restarts that request. The header's right button opens the record list and closes
 * this screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ChargeRecordMod;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ParkingLotListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import org.xutils.common.Callback;

/*********************************
 * 缴费结果
 *********************************/

public class ParkingPayResultActivity extends CommonActivity {
    private String orderCode;
    /**
     * First record returned for the order; stays null until that response arrives, which
     * initParkingTime checks.
     */
    private ChargeRecordMod.ContentBean.DataBean.PagerBean.PageBean pagerBean;
    /**
     * Handle of the latest lot list request, kept so that a new request cancels a pending one.
     */
    private Callback.Cancelable getParkingLotListCallback;
    private ParkingLotListMod parkingLotListMod;

    private View mParentView;
    private TextView mTVSuccess;
    private TextView mTVSuccessPrompt;
    private TextView mTVOrderCode;
    private TextView mTVPayTime;
    private TextView mTVCarNo;
    private TextView mTVParkLong;
    private TextView mTVPayFee;
    private Button mBTBack;
    private TextView mTVPrompt;
    private TextView mTVPayTimeStr;
    private TextView mTVParkLongStr;
    private TextView mTVPayFeeStr;
    private View mLLContent;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_pay_result);
		setTitle("缴费结果");
		goBackEnable(true,R.drawable.back_icon);
		setStatusBackgroundColorRes(this,Color.WHITE,Color.BLACK,true);
		setActionBarRightBtn(R.drawable.park_bill, "", 0);
		llHeaderRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(ParkingPayResultActivity.this,ParkingPayRecordActivity.class);
				startActivity(intent);
				// Closing this screen means going back from the record list does not return here.
				finish();
			}
		});


		// The order to show comes only from this extra.
		orderCode = getIntent().getStringExtra("orderCode");
		initView();
		getParkingLotList();
    }

	private void initView()
	{
		mParentView = findViewById(R.id.mParentView);

		mTVPayTimeStr = (TextView)findViewById(R.id.mTVPayTimeStr);
		mTVParkLongStr = (TextView)findViewById(R.id.mTVParkLongStr);
		mTVPayFeeStr = (TextView)findViewById(R.id.mTVPayFeeStr);
		mLLContent = findViewById(R.id.mLLContent);
		mTVSuccess = (TextView) findViewById(R.id.mTVSuccess);
		mTVSuccessPrompt = (TextView) findViewById(R.id.mTVSuccessPrompt);
		mTVOrderCode = (TextView) findViewById(R.id.mTVOrderCode);
		mTVPayTime = (TextView) findViewById(R.id.mTVPayTime);
		mTVCarNo = (TextView) findViewById(R.id.mTVCarNo);
		mTVParkLong = (TextView) findViewById(R.id.mTVParkLong);
		mTVPayFee = (TextView) findViewById(R.id.mTVPayFee);
		mBTBack = (Button) findViewById(R.id.mBTBack);
		mBTBack.setSelected(true);
		mBTBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mTVPrompt = (TextView) findViewById(R.id.mTVPrompt);
		// The record request starts here, before getParkingLotList in onCreate, but the two
		// responses can arrive in either order.
		appGetChargeRecord(orderCode);
	}

	/*********************************
	 * 缴费记录详情
	 *********************************/
	public void appGetChargeRecord(String orderCode){
		$.HttpParams params = new $.PGHttpParams(
				"/cfapp/parkingCharge.spring?method=appGetChargeRecord");
		// Filters by orderCode and reads only the first item of page 1.
		params.addBodyParameter("pageSize", "20");
		params.addBodyParameter("pageNo", "1");
		params.addBodyParameter("orderCode", orderCode);

		$.post(params, new $.Resp<ChargeRecordMod>(ChargeRecordMod.class) {
			@Override
			public void onResult(ChargeRecordMod m, String msg) {
				super.onResult(m, msg);

				// The parent view is shown and the labels filled only when stat is "1" and at
				// least one record came back.
				if (m.getStat().equals("1") && m.getContent().getData().getPager().getPagedata().size() > 0)
				{
					mParentView.setVisibility(View.VISIBLE);
					pagerBean = m.getContent().getData().getPager().getPagedata().get(0);
					init();
				}
			}
			@Override
			public void onFinished() {
				super.onFinished();
				// Both requests close the same progress dialog, so whichever finishes first closes
				// it.
				UseCustomProgress.stopProgressDialog();
			}
		});
	}

	/*********************************
	 * 停车场列表
	 *********************************/

	public void getParkingLotList() {
		$.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getParkingLotList");

		// Cancelling a pending request means a restart from initParkingTime leaves at most one lot
		// request in flight.
		if (getParkingLotListCallback != null) {
			getParkingLotListCallback.cancel();
		}
		getParkingLotListCallback = $.post(params, new $.Resp<ParkingLotListMod>(ParkingLotListMod.class) {

			@Override
			public void onFinished() {
				super.onFinished();
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onResult(ParkingLotListMod m, String msg) {
				super.onResult(m, msg);
				// Only a stat of "1" stores the list; initParkingTime then runs with it.
				if (m.getStat().equals("1")) {
					parkingLotListMod = m;
					initParkingTime();
				}
			}
		});
	}

	public void initParkingTime() {
		// Runs only for the plain payment title; other parking types set other titles, and once
		// the free-minute text is added the title no longer matches, so later calls change
		// nothing.
		if (mTVSuccess.getText().equals("缴费成功")) {
			// Lot list not here yet: request it again; its response calls back into this method.
			if (parkingLotListMod == null) {
				getParkingLotList();
				return;
			}

			// Record not loaded yet; init calls this method again once it arrives.
			if (pagerBean == null)
			{
				return;
			}

			// Linear scan for the lot whose area equals the record's area; the first match wins
			// and no match leaves the title as is. With free_parking 15 the title becomes
			// "缴费成功,请在15分钟内出场".
			for (int i = 0; i < parkingLotListMod.getContent().getData().size(); i++)
			{
				ParkingLotListMod.ContentBean.DataBean dataBean = parkingLotListMod.getContent().getData().get(i);
				if (dataBean.getArea().equals(pagerBean.getArea()))
				{
					mTVSuccess.setText("缴费成功," + "请在" + dataBean.getFree_parking() + "分钟内出场");
					return;
				}
			}
		}
	}

	/**
	 * Fills the labels by parking_type: "1" relabels the rows to show months paid, validity range
	 * and fee; "2" shows a card top-up title and hides the detail block; any other value shows the
	 * plain payment details and then tries to add the free exit time.
	 */
	public void init() {
		if (pagerBean.getParking_type().equals("1")) {
			mTVSuccess.setText("月保缴费成功");
			mTVSuccessPrompt.setText("感谢您的支持，欢迎下次光临");
			mTVOrderCode.setText(pagerBean.getOrder_code());
			mTVPayTimeStr.setText("缴费月数：");
			mTVPayTime.setText(pagerBean.getPay_month());
			mTVCarNo.setText(pagerBean.getCar_no());
			mTVParkLongStr.setText("有效期：");
			// Start and end dates are joined with "至", e.g. A and B give "A至B".
			mTVParkLong.setText(pagerBean.getStart_date() + "至" + pagerBean.getEnd_date());
			mTVPayFeeStr.setText("缴费金额：");
			mTVPayFee.setText(pagerBean.getFee_pay() + "元");
		} else if (pagerBean.getParking_type().equals("2")) {
			mTVSuccess.setText("储值卡充值成功");
			mTVSuccessPrompt.setText("感谢您的支持，欢迎下次光临");
			mLLContent.setVisibility(View.GONE);
		} else {
			mTVSuccess.setText("缴费成功");
			mTVSuccessPrompt.setText("感谢您的支持，欢迎下次光临");
			mTVOrderCode.setText(pagerBean.getOrder_code());
			mTVPayTime.setText(pagerBean.getPay_time());
			mTVCarNo.setText(pagerBean.getCar_no());
			mTVParkLong.setText(pagerBean.getPark_long());
			mTVPayFee.setText(pagerBean.getFee_pay() + "元");
			// Must come after the title is set to "缴费成功", because initParkingTime checks that
			// exact text.
			initParkingTime();
		}
	}
}

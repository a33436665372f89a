/*
 * Shows the details of one shop order, named by the "orderCode" intent extra, and lets the user
 * act on it. loadData posts the order code to the order-details endpoint; on success it keeps the
 * response in `data`, refreshes the goods list, and initData sets every label, section visibility
 * and action button from the response. Button clicks go through onClick, which opens a
 * confirmation or input dialog and then calls confirmReceipt, appUpdateOrderState or
 * appDeleteOrder; each of these then reloads the page or leaves it. appUpdateOrderState and most
 * click branches read `data`, so they need a successful load first. onResume reloads and starts
 * 15-second polling unless the last response marked the order payable. When the activity is
 * restored or started with "retry", updateOrdeCode first asks PayStateUtil for the current order
 * code, and the reTry flag makes the next onResume skip its own load.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallOrderDetailAdapter;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderDetailModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowListView;
import com.zalvovan.cliffordapps.app.utils.customview.InputDeliveryInfoDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAddressView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CLoadImageCode;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomChoiceDialog;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.ywxdialog.YwxAlertDialog;
import com.zalvovan.cliffordapps.util.XClickTool;
import com.zalvovan.cliffordapps.util.pay.PayStateUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick serves all ten action buttons that initView
 * registers.
 */
public class MallOrderDetailAcitvity extends CommonActivity implements View.OnClickListener {

	private TextView pay_state, pay_state_remark, pay_state_time;

	private TextView schedule;// 配送时间
	private TextView deliverymode;// 配送方式
	private TextView invoice;// 发票
	private TextView orderRemark;// 备注

	private TextView originCartAmt;// 商品总额
	private TextView cartAmt;// 商品总价
	private TextView promotionAmt;// 促销优惠

	private TextView delAmt;// 配送费
	private TextView voucherAmt;// 抵扣券
	private TextView order_total;// 订单金额

	private TextView orderNumber;// 订单号
	private TextView ensureTime;// 下单时间
	private TextView payTime;// 付款时间
	private TextView payMode;// 支付方式

	private TextView store_name;// 店铺名称
	private TextView schedule_str;// 配送方式 or 预约时间
	private TextView dinersCount;// 就餐人数
	private TextView receiveMobile;// 就餐人手机号码

	private WholeShowListView goods_listview;
	private MallOrderDetailAdapter mallOrderDetailAdapter;
	private CAddressView cAddressView;// 地址

	private CLoadImageCode qrCodeImg;
	private TextView qrCodeImg_text;
	private RelativeLayout qrCodeImg_layout;
	private RelativeLayout schedule_layout;
	private RelativeLayout dinersCount_layout;// 就餐人数
	private RelativeLayout receiveMobile_layout;// 接收人手机号码
	private RelativeLayout deliverymode_layout;
	private RelativeLayout invoice_layout;
	private RelativeLayout orderRemark_layout;
	private LinearLayout info_layout;

	private Button toPhone;
	private Button toPay;
	private Button toCancel;
	private Button toDelete;
	private Button toConfirmReceipt;
	private Button toEvaluate;
	private Button toApply;
	private Button toCancelApply;
	private Button toService;
	private LinearLayout payTime_layout;
	private LinearLayout payMode_layoout;
	private LinearLayout promotionAmt_layout;
	private Button toInputReturn;// 填写物流

	private String orderCode;
	/**
	 * Operation codes that appUpdateOrderState sends as its opType text, so ToService 6 is sent as
	 * "6". The withdraw-application button sends its own code instead, "4" or "5", taken from its
	 * tag.
	 */
	private int CancelOrder = 0;
	private int RefundGood = 1;
	private int RefundMoney = 2;
	private int ExchangeGoods = 3;
	private int ToService = 6;
	private int ToInputReturn = 7;

	/**
	 * Last successful details response. It is null until the first load succeeds and is replaced
	 * on every later successful load, including polling reloads.
	 */
	private MallOrderDetailModel data;
	/**
	 * Handle to the details request in flight, kept so loadData can cancel it before sending a new
	 * one.
	 */
	private org.xutils.common.Callback.Cancelable cancelable;
	private Context mcontext;
	/**
	 * Payment-deadline countdown. initData cancels it and builds a new one on every load.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Copied from the response in initData; 1 means the order can still be paid and shows the pay
	 * button. onResume reads it to decide whether to poll.
	 */
	private int isPay = 0;
	/**
	 * Created on the first pay click and reused afterwards. While it reports a payment check in
	 * progress, loadData sends nothing.
	 */
	private MallPayTool mallPayTool;

	/**
	 * Polling timer that onResume creates. onStop cancels it and sets it to null, because a
	 * cancelled Timer cannot be scheduled again.
	 */
	private Timer timer;
	private YwxAlertDialog dialog;

	/**
	 * 是否重新请求
	 */
	private boolean reTry = false;
	/**
	 * Subscription to the pay-state lookup, disposed in onStop so its callback no longer reloads
	 * after the page stops.
	 */
	private Disposable payStateDisposable;
	/**
	 * Kept so that appUpdateOrderState can close the logistics dialog once the server accepts the
	 * return details.
	 */
	private InputDeliveryInfoDialog inputDeliveryInfoDialog;
	private TextView takeoutPriceCount;
	private LinearLayout takeoutPriceCount_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_order_detail_acitvity);
		setTitle("订单详情");
		goBackEnable(true);
		llHeaderLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Starting order code. updateOrdeCode or the pay tool's refresh callback may replace it
		// later.
		orderCode = getIntent().getStringExtra("orderCode");

		mcontext = this;

		initView();
		// With "retry" set, the order code is checked before the first load, and the first
		// onResume skips its own load and timer.
		if (getIntent().getBooleanExtra("retry", false)) {
			updateOrdeCode();
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// onRestoreInstanceState runs before onResume, so setting reTry here makes the following
		// onResume skip its load; the pay-state callback loads instead.
		updateOrdeCode();
	}

	private void updateOrdeCode() {
		// Must be set before the asynchronous lookup starts, so the onResume that follows returns
		// early instead of loading with a code that may be out of date.
		reTry = true;
		payStateDisposable = PayStateUtil.getOrderPayState(orderCode, "shopping", new PayStateUtil.OnResultListener() {
			@Override
			public void onResult(boolean result, String newOrderCode) {
				// Whatever the result flag says, the code returned by PayStateUtil replaces
				// orderCode and the details are loaded again with a progress dialog.
				orderCode = newOrderCode;
				loadData(true);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips exactly one resume and clears the flag, so later resumes load normally; polling is
		// also not started in that pass.
		if (reTry) {
			reTry = false;
			return;
		}
		loadData(true);

		// isPay still holds the previous load's value because loadData answers asynchronously. On
		// the first resume it is 0, so polling starts even for a payable order.
		if (isPay != 1) {
			// 定时刷新页面
			timer = new Timer();
			TimerTask task = new TimerTask() {
				public void run() {
					loadData(false);
				}
			};
			// Runs at once and then every 15000 ms on the Timer's own thread. It passes false so
			// the periodic refreshes show no progress dialog.
			timer.schedule(task, 0, 15000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (payStateDisposable != null) {
			payStateDisposable.dispose();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Binds every view once and registers this activity as the click listener of each action
	 * button. Visibility and text are left to initData.
	 */
	private void initView() {

		info_layout = (LinearLayout) findViewById(R.id.mall_order_detail_info_layout);
		pay_state = (TextView) findViewById(R.id.mall_order_detail_pay_state);
		pay_state_remark = (TextView) findViewById(R.id.mall_order_detail_pay_remark);
		pay_state_time = (TextView) findViewById(R.id.mall_order_detail_pay_state_time);
		schedule = (TextView) findViewById(R.id.mall_order_detail_schedule);
		schedule_str = (TextView) findViewById(R.id.mall_order_detail_schedule_str);
		schedule_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_schedule_layout);
		deliverymode = (TextView) findViewById(R.id.mall_order_detail_deliverymode);
		deliverymode_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_deliverymode_layout);
		invoice = (TextView) findViewById(R.id.mall_order_detail_invoice);
		invoice_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_invoice_layout);
		orderRemark = (TextView) findViewById(R.id.mall_order_detail_orderRemark);
		orderRemark_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_orderRemark_layout);
		qrCodeImg_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_idCode_layout);
		qrCodeImg_text = (TextView) findViewById(R.id.mall_order_detail_qrCodeImg_text);
		qrCodeImg = (CLoadImageCode) findViewById(R.id.mall_order_detail_qrCodeImg);
		store_name = (TextView) findViewById(R.id.mall_order_detail_store_name);
		orderNumber = (TextView) findViewById(R.id.mall_order_detail_orderNumber);
		ensureTime = (TextView) findViewById(R.id.mall_order_detail_ensureTime);
		payTime = (TextView) findViewById(R.id.mall_order_detail_payTime);
		payTime_layout = (LinearLayout) findViewById(R.id.mall_order_detail_payTime_layout);
		payMode = (TextView) findViewById(R.id.mall_order_detail_payMode);
		payMode_layoout = (LinearLayout) findViewById(R.id.mall_order_detail_payMode_layout);
		originCartAmt = (TextView) findViewById(R.id.item_mall_order_originCartAmt);
		promotionAmt = (TextView) findViewById(R.id.item_mall_order_promotionAmt);
		promotionAmt_layout = (LinearLayout) findViewById(R.id.item_mall_order_promotion_layout);

		delAmt = (TextView) findViewById(R.id.item_mall_order_delAmt);
		cartAmt = (TextView) findViewById(R.id.item_mall_order_cartAmt);

		voucherAmt = (TextView) findViewById(R.id.item_mall_order_voucherAmt);
		order_total = (TextView) findViewById(R.id.item_mall_order_total);

		cAddressView = (CAddressView) findViewById(R.id.mall_order_detail_address);
		toPhone = (Button) findViewById(R.id.mall_order_detail_phone);
		toPay = (Button) findViewById(R.id.mall_order_detail_toPay);
		toCancel = (Button) findViewById(R.id.mall_order_detail_toCancel);
		toConfirmReceipt = (Button) findViewById(R.id.mall_order_detail_toConfirmReceipt);
		toEvaluate = (Button) findViewById(R.id.mall_order_detail_toEvaluate);
		toDelete = (Button) findViewById(R.id.mall_order_detail_toDelete);
		toApply = (Button) findViewById(R.id.mall_order_detail_isApply);
		toCancelApply = (Button) findViewById(R.id.mall_order_detail_cancelIsApply);
		toInputReturn = (Button) findViewById(R.id.mall_order_detail_inputReturn);
		toService = (Button) findViewById(R.id.mall_order_detail_service);

		dinersCount_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_dinersCount_layout);
		dinersCount = (TextView) findViewById(R.id.mall_order_detail_dinersCount);
		receiveMobile = (TextView) findViewById(R.id.mall_order_detail_receiveMobile);
		receiveMobile_layout = (RelativeLayout) findViewById(R.id.mall_order_detail_receiveMobile_layout);

		toPhone.setOnClickListener(this);
		toPay.setOnClickListener(this);
		toCancel.setOnClickListener(this);
		toConfirmReceipt.setOnClickListener(this);
		toEvaluate.setOnClickListener(this);
		toDelete.setOnClickListener(this);
		toApply.setOnClickListener(this);
		toCancelApply.setOnClickListener(this);
		toService.setOnClickListener(this);
		toInputReturn.setOnClickListener(this);

		goods_listview = (WholeShowListView) findViewById(R.id.mall_order_detail_goods_listview);

		// The adapter starts empty; each successful load refills it with the order's product list.
		mallOrderDetailAdapter = new MallOrderDetailAdapter(mcontext, new ArrayList<>());
		goods_listview.setAdapter(mallOrderDetailAdapter);

		takeoutPriceCount_layout = (LinearLayout) findViewById(R.id.item_mall_order_takeoutPriceCount_layout);
		takeoutPriceCount = (TextView) findViewById(R.id.item_mall_order_takeoutPriceCount);
	}

	/**
	 * 请求数据
	 */
	private void loadData(boolean show) {
		// No request is sent while a payment check is in progress. The pay listener's success and
		// refresh callbacks call loadData themselves afterwards.
		if (mallPayTool != null && mallPayTool.isPayChecking()) {
			return;
		}
		if (show) {
			UseCustomProgress.startProgressDialog(this, "请稍等...");
		}
		$.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appToOrderDetails");
		httpParams.addBodyParameter("orderCode", orderCode);
		// Cancelling the earlier request keeps a slower, older response from overwriting the
		// screen after a newer one.
		if (cancelable != null) {
			cancelable.cancel();
		}
		cancelable = $.post(httpParams, new $.Resp<MallOrderDetailModel>(MallOrderDetailModel.class) {
			@Override
			public void onResult(MallOrderDetailModel jsonObj, String respStr) {
				super.onResult(jsonObj, respStr);
				// Success needs both code "0" and stat "1". The goods list is refreshed and `data`
				// is replaced before initData reads it; any other combination only shows the
				// server's error message.
				if (jsonObj.getCode().equals("0") && jsonObj.getStat().equals("1")) {
					mallOrderDetailAdapter.refresh((ArrayList) jsonObj.getContent().getProductList());
					data = jsonObj;
					initData();
				} else {
					$.toast(jsonObj.getErrMsg());
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				$.toast("请求失败");
			}

			@Override
			public void onFinished() {
				super.onFinished();
				// Runs after success, error or cancellation, so the dialog opened by a show=true
				// call is always closed; with show=false there is nothing open to close.
				UseCustomProgress.stopProgressDialog();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		pay_state.setText(data.getContent().getStateString());
		pay_state_remark.setText(data.getContent().getOrderStatusRemark());
		// The delivery label is chosen from serviceType; a value outside 0–5 leaves the label
		// unchanged. Some cases also hide the booking-time, delivery-mode or address sections.
		switch (data.getContent().getServiceType()) {// 0商家自送 1自提 2一万响配送 3上门服务 4到店消费 5快递
		case 0:
			deliverymode.setText("商家自送");
			break;
		case 1:
			deliverymode.setText("自提");
			schedule_str.setText("预约取货时间：");
			// A self-pickup order of orderType 3 also shows the receiver's phone and the packing
			// price. The orderType check at the end of this method then rewrites that price with a
			// "¥" prefix.
			if(data.getContent().getOrderType() == 3){
				receiveMobile_layout.setVisibility(View.VISIBLE);
				receiveMobile.setText(data.getContent().getReceiveMobile());
				takeoutPriceCount_layout.setVisibility(View.VISIBLE);
				takeoutPriceCount.setText(data.getContent().getPackPrice()+"");
			}
			cAddressView.setVisibility(View.GONE);
			break;
		case 2:
			deliverymode.setText("一万响配送");
			break;
		case 3:
			deliverymode.setText("上门服务");
			schedule_layout.setVisibility(View.GONE);
			deliverymode_layout.setVisibility(View.GONE);
			break;
		case 4:
			deliverymode.setText("到店消费");
			cAddressView.setVisibility(View.GONE);
			schedule_layout.setVisibility(View.GONE);
			deliverymode_layout.setVisibility(View.GONE);
			break;
		case 5:
			if (!TextUtils.isEmpty(data.getContent().getExpressCode()) && !TextUtils.isEmpty(data.getContent().getExpressName())) {
				deliverymode.setText("快递" + data.getContent().getExpressName() + ":" + data.getContent().getExpressCode());
			} else {
				deliverymode.setText("快递");
			}
			schedule_layout.setVisibility(View.GONE);
			break;
		}
		// The invoice and remark sections are only made visible here when their text is non-empty;
		// this method never hides them.
		if (!TextUtils.isEmpty(data.getContent().getCompName())) {
			invoice_layout.setVisibility(View.VISIBLE);
			invoice.setText(data.getContent().getCompName());
		}
		if (!TextUtils.isEmpty(data.getContent().getOrderRemark())) {
			orderRemark_layout.setVisibility(View.VISIBLE);
			orderRemark.setText(data.getContent().getOrderRemark());
		}
		store_name.setText(data.getContent().getMallName());

		// The address is hidden again for self-pickup (1) and in-store (4); for every other type
		// it is filled with the receiver's name, phone and address.
		int serviceType = data.getContent().getServiceType();// 1:自提 4:到店消费
		if ((serviceType == 4) || (serviceType == 1)) {
			cAddressView.setVisibility(View.GONE);
		} else {
			cAddressView.setName(data.getContent().getReceiveUserName());
			cAddressView.setNumber(data.getContent().getReceiveMobile());
			cAddressView.setDetail(data.getContent().getReceiveAddress());
		}
		if (!((serviceType == 3) || (serviceType == 4))) {
			schedule.setText(data.getContent().getBookTime());
		}

		// The verification QR code and code text appear only for types 1, 3 and 4, and only when
		// the code text is non-empty.
		if (!TextUtils.isEmpty(data.getContent().getUseremark())
				&& (serviceType == 3 || serviceType == 4 || serviceType == 1)) {// 自提、到店消费、上门服务显示验证码
			qrCodeImg_layout.setVisibility(View.VISIBLE);
			qrCodeImg.setImageCodeUrl(data.getContent().getQrcodeImg());
			qrCodeImg.isVerification(data.getContent().getIsVerification());
			qrCodeImg_text.setText("验证码：" + data.getContent().getUseremark());
		} else {
			qrCodeImg_layout.setVisibility(View.GONE);
		}
		// 倒计时
		if (countDownTimer != null)
			countDownTimer.cancel();
		if (data.getContent().getPayEndSecond() > 0) {
			// The length is the remaining seconds times 1000, plus 1000 ms, with a tick every
			// second. For example, payEndSecond 90 gives 91000 ms, and each tick formats the
			// remaining milliseconds with CustomMallTools.toTime.
			countDownTimer = new CountDownTimer((data.getContent().getPayEndSecond() * 1000) + 1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					String time = CustomMallTools.toTime(millisUntilFinished);
					pay_state_time.setText(time);
				}

				@Override
				public void onFinish() {
					// When the deadline passes, the label reads 00:00 and the page reloads with a
					// progress dialog to show the order's new state.
					pay_state_time.setText("00:00");
					// 刷新页面
					loadData(true);
				}
			};
			countDownTimer.start();
		} else {
			// With no deadline left the label is hidden, and this method never makes it visible
			// again.
			pay_state_time.setVisibility(View.GONE);
		}

		// Amounts are shown as sent by the server, prefixed with "¥". The promotion amount also
		// gets a minus sign.
		originCartAmt.setText("¥" + data.getContent().getProductAmt());
		cartAmt.setText("¥" + data.getContent().getOrderAmt());
		promotionAmt.setText("-¥" + data.getContent().getPromotionAmt());
		voucherAmt.setText("¥" + data.getContent().getVoucherAmt());
		delAmt.setText("¥" + data.getContent().getOtherAmt());
		order_total.setText("¥" + data.getContent().getPayPrice());
		orderNumber.setText(data.getContent().getOrderCode());
		ensureTime.setText(data.getContent().getOrderDate());

		if (TextUtils.isEmpty(data.getContent().getPayTime())) {
			payTime_layout.setVisibility(View.GONE);
		} else {
			payTime_layout.setVisibility(View.VISIBLE);
			payTime.setText(data.getContent().getPayTime());
		}

		String payModeText = "";
		// Unlisted payModel values, such as 4 or 7, leave the payment-method text empty.
		switch (data.getContent().getPayModel()) {
		case 0:
			payModeText = "线上支付未支付";
			break;
		case 1:
			payModeText = "货到付款";
			break;
		case 2:
			payModeText = "支付宝";
			break;
		case 3:
			payModeText = "网银支付";
			break;
		case 5:
			payModeText = "微信支付";
			break;
		case 6:
			payModeText = "钱包支付";
			break;
		case 8:
			payModeText = "农行支付";
			break;
		}
		payMode.setText(payModeText);
		// 抵扣券全额抵扣时隐藏支付信息
		if (data.getContent().getVoucherAmt() >= data.getContent().getOrderAmt()) {
			payTime_layout.setVisibility(View.GONE);
			payMode_layoout.setVisibility(View.GONE);
		}

		// The call button appears only for these two mall ids with a non-empty number. The number
		// is stored as the button's tag, and onClick reads it from there.
		if ((data.getContent().getMallId().equals("53") || data.getContent().getMallId().equals("637"))
				&& ((data.getContent().getMallCallNum() != null && !data.getContent().getMallCallNum().isEmpty()))) {
			toPhone.setVisibility(View.VISIBLE);
			toPhone.setTag(data.getContent().getMallCallNum());
		}
		// Stored so that the next onResume can decide whether to poll.
		isPay = data.getContent().getIsPay();
		if (isPay == 1) {
			toPay.setVisibility(View.VISIBLE);
		} else {
			toPay.setVisibility(View.GONE);
		}

		// Each action button is shown only when its flag equals 1 and hidden for any other value,
		// so repeated loads keep the buttons in step with the server.
		if (data.getContent().getIsDelete() == 1) {
			toDelete.setVisibility(View.VISIBLE);
		} else {
			toDelete.setVisibility(View.GONE);
		}
		if (data.getContent().getIsConfirmReceipt() == 1) {
			toConfirmReceipt.setVisibility(View.VISIBLE);
		} else {
			toConfirmReceipt.setVisibility(View.GONE);
		}
		if (data.getContent().getIsEvaluate() == 1) {
			toEvaluate.setVisibility(View.VISIBLE);
		} else {
			toEvaluate.setVisibility(View.GONE);
		}
		if (data.getContent().getIsCancel() == 1) {
			toCancel.setVisibility(View.VISIBLE);
		} else {
			toCancel.setVisibility(View.GONE);
		}
		if (data.getContent().getCanUrge() == 1) {
			toService.setVisibility(View.VISIBLE);
		} else {
			toService.setVisibility(View.GONE);
		}
		toInputReturn.setVisibility(data.getContent().getIsReturnExpress() == 1 ? View.VISIBLE : View.GONE);
		// A non-zero promotion type replaces the promotion row's contents with the view built by
		// CustomMallTools.promotionRemark2.
		if (data.getContent().getPromotionType() != 0) {
			promotionAmt_layout.removeAllViews();
			promotionAmt_layout.addView(CustomMallTools.promotionRemark2(mcontext, data.getContent().getPromotionType() + "", null, 0));

		}
		// Both application buttons and their tags are reset on every load, so a state left over
		// from an earlier poll cannot remain.
		toApply.setVisibility(View.GONE);
		toCancelApply.setVisibility(View.GONE);
		toApply.setTag("");
		toCancelApply.setTag("");
		// For isApply, 1 opens after-sales (tag "") and 2 opens the ticket-refund dialog (tag
		// "1"). Values 3 and 4 let the user withdraw with opType "5", and 4 also offers to change
		// the application. Value 5 withdraws with opType "4"; any other value leaves both buttons
		// hidden.
		switch (data.getContent().getIsApply()) {
		case 1:// 售后申请
			toApply.setText("申请售后");
			toApply.setVisibility(View.VISIBLE);
			break;
		case 2:// 申请退票
			toApply.setText("申请退票");
			toApply.setVisibility(View.VISIBLE);
			toApply.setTag("1");
			break;
		case 3:
			toCancelApply.setText("撤销申请");
			toCancelApply.setVisibility(View.VISIBLE);
			toCancelApply.setTag("5");
			break;
		case 4:
			toApply.setText("修改申请");
			toApply.setVisibility(View.VISIBLE);
			toCancelApply.setText("撤销申请");
			toCancelApply.setVisibility(View.VISIBLE);
			toCancelApply.setTag("5");
			break;
		case 5:
			toCancelApply.setText("撤销申请");
			toCancelApply.setVisibility(View.VISIBLE);
			toCancelApply.setTag("4");
			break;
		}

		// 按订单类型调整显示
		if(data.getContent().getOrderType() == 5){
			dinersCount_layout.setVisibility(View.VISIBLE);
			dinersCount.setText(data.getContent().getDinersCount()+"");
			receiveMobile_layout.setVisibility(View.VISIBLE);
			receiveMobile.setText(data.getContent().getReceiveMobile());
			cAddressView.setVisibility(View.GONE);
			deliverymode_layout.setVisibility(View.GONE);
			schedule_layout.setVisibility(View.VISIBLE);
			schedule_str.setText("预约时间：");
			schedule.setText(data.getContent().getBookTime());
		}else if(data.getContent().getOrderType() == 9){
			info_layout.setVisibility(View.GONE);
		}else if(data.getContent().getOrderType() == 3){// 打包费
			takeoutPriceCount_layout.setVisibility(View.VISIBLE);
			takeoutPriceCount.setText("¥"+data.getContent().getPackPrice());
		}
	}

	/**
	 * 确认收货
	 */
	private void confirmReceipt() {
		// Posts only the order code. When stat is "1" the page reloads; otherwise the server's
		// errMsg is shown, and a malformed reply is only logged.
		UseCustomProgress.startProgressDialog(this, "请稍等...");
		$.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appOrderConfirmReceipt");
		httpParams.addBodyParameter("orderCode", orderCode);
		$.post(httpParams, new $.CCommonCallback() {

			@Override
			public void onResult(JSONObject jsonObj) {
				try {
					if (jsonObj.getString("stat").equals("1")) {
						// 刷新
						loadData(true);

					} else {
						$.toast(jsonObj.getString("errMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
		});
	}

	/**
	 * 取消订单 申请退货 退款 换货
	 */
	private void appUpdateOrderState(final String opType, String cancelOperRemark, String refundCause) {
		// Passes empty return-express name and code for every operation that does not send
		// logistics details.
		appUpdateOrderState(opType, cancelOperRemark, refundCause, "", "");
	}

	/**
	 * 取消订单 申请退货 退款 换货
	 */
	private void appUpdateOrderState(final String opType, String cancelOperRemark, String refundCause, String returnExpressName,
			String returnExpressCode) {
		// Sends the order code and the orderId from `data`, so it needs a loaded response. It adds
		// agreementId only when the order has a refund agreement.
		UseCustomProgress.startProgressDialog(this, "请稍等...");
		$.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateOrderState");

		httpParams.addBodyParameter("orderCode", orderCode);
		httpParams.addBodyParameter("orderId", data.getContent().getOrderId());
		httpParams.addBodyParameter("opType", opType);
		httpParams.addBodyParameter("cancelOperRemark", cancelOperRemark);
		httpParams.addBodyParameter("refundCause", "");
		httpParams.addBodyParameter("returnExpressName", returnExpressName);
		httpParams.addBodyParameter("returnExpressCode", returnExpressCode);

		if (data.getContent().getRefundAgreement() != null) {
			httpParams.addBodyParameter("agreementId", data.getContent().getRefundAgreement().getAgreementId() + "");
		}

		$.post(httpParams, new $.CCommonCallback() {

			@Override
			public void onResult(JSONObject jsonObj) {
				try {
					if (jsonObj.getString("stat").equals("1")) {
						// After cancelling ("0") an order that could no longer be paid, a dialog
						// tells the user to wait for the merchant's review; every other success
						// shows content.msg. `data` still holds the response from before this call
						// here, because the reload below answers later.
						if (opType.equals("0") && data.getContent().getIsPay() != 1) {
							$.alert(MallOrderDetailAcitvity.this, "请等待商家审核", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).setTitle("提交成功").showVerticalIconYwx()
									.setIcon(R.drawable.select_pre_cion);
							;
						} else {
							$.toast(jsonObj.getJSONObject("content").getString("msg"));
						}
						// 刷新
						loadData(true);

						// Only the logistics branch of onClick creates this dialog; after a
						// successful submission it is closed and the reference cleared.
						if (inputDeliveryInfoDialog != null && inputDeliveryInfoDialog.isShowing()) {
							inputDeliveryInfoDialog.dismiss();
							inputDeliveryInfoDialog = null;
						}
					} else {
						$.toast(jsonObj.getString("errMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinished() {
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}
		});
	}

	/**
	 * 删除订单
	 */
	private void appDeleteOrder() {
		// On success the page is left through onBackPressed, which returns RESULT_OK. On failure a
		// fixed "delete failed" message is shown, whatever the server says.
		UseCustomProgress.startProgressDialog(this, "请稍等...");
		$.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=appDeleteOrder");
		httpParams.addBodyParameter("orderCode", orderCode);
		$.post(httpParams, new $.CCommonCallback() {

			@Override
			public void onResult(JSONObject jsonObj) {
				try {
					if (jsonObj.getString("stat").equals("1")) {
						$.toast("删除成功");
						onBackPressed();
					} else {
						$.toast("删除失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinished() {
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps that XClickTool counts as a fast double click are ignored, so one dialog or request
		// is not opened twice.
		if (XClickTool.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.mall_order_detail_phone:
			$.toCallPhone(mcontext, (String) v.getTag());
			break;
		case R.id.mall_order_detail_toPay:
			// The pay tool is reused across clicks, and its listener is replaced on each click.
			// Success reloads the page. A refresh puts the new order code into `data`, the label
			// and orderCode, then reloads.
			UseCustomProgress.stopProgressDialog2();
			if (mallPayTool == null) {
				mallPayTool = new MallPayTool(mcontext);
			}
			mallPayTool.getBuyType(data.getContent().getOrderCode(), data.getContent().getPayPrice() + "");
			mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
				@Override
				public void OnPaySuccess() {
					super.OnPaySuccess();
					loadData(true);
				}

				@Override
				public void onRefresh(String newOrder) {
					super.onRefresh(newOrder);
					data.getContent().setOrderCode(newOrder);
					orderNumber.setText(data.getContent().getOrderCode());
					orderCode = newOrder;
					loadData(true);
				}
			});
			break;
		case R.id.mall_order_detail_toConfirmReceipt:
			dialog = $.confirm(mcontext, "确定已收到商品？\n（未收到商品或其它问题请与商家协商）", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					confirmReceipt();
				}
			}, null).setTitle("确认收货").showYwx();
			break;
		case R.id.mall_order_detail_toCancel:
			// The remark typed in the choice dialog is sent as cancelOperRemark with opType "0",
			// then the dialog is closed.
			new CustomChoiceDialog(this) {
				@Override
				public void OnClickEnsure(String remark) {
					appUpdateOrderState(CancelOrder + "", remark, "");
					dismiss();
				}
			}.show();
			break;
		case R.id.mall_order_detail_toDelete:
			dialog = $.confirm(mcontext, "确定删除该订单？\n（删除的订单不可恢复，不可申请售后）", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					appDeleteOrder();
				}
			}, null).setTitle("删除订单").showYwx();
			break;
		case R.id.mall_order_detail_toEvaluate:
			Intent i = new Intent();
			i.setClass(mcontext, MallOrderEvaluateActivity.class);
			i.putExtra("orderCode", orderCode);
			startActivity(i);
			break;
		case R.id.mall_order_detail_isApply:// 申请售后或申请退票
			// Tag "1" opens the ticket-refund summary; any other tag, including "", opens the
			// after-sales page. A return count of "0" means there is no refundable ticket: the
			// summary lists the used and expired counts, and confirming sends nothing.
			if (v.getTag().toString().equals("1")) {// 申请退票
				Spanned ticketMessage = null;
				if (!data.getContent().getTicketInfo().getReturnCount().equals("0")) {
					ticketMessage = Html.fromHtml("<span>" + "购买" + data.getContent().getTicketInfo().getProductPrice() + "元票"
							+ data.getContent().getTicketInfo().getProductSaleNum() + "张，共" + data.getContent().getOrderAmt()
							+ "元</span><br/><span>已使用：" + data.getContent().getTicketInfo().getUseCount() + "张</span><br/><span>未使用："
							+ data.getContent().getTicketInfo().getReturnCount() + "张</span><br/><span>申请退票："
							+ data.getContent().getTicketInfo().getReturnCount() + "张</span><br/><span>申请退款："
							+ data.getContent().getTicketInfo().getApplyPrice() + "元</span><br/><span>服务费（"
							+ data.getContent().getTicketInfo().getServiceChargeRate() + "）：" + data.getContent().getTicketInfo().getServiceCharge()
							+ "元</span><br/><span>应退款：" + data.getContent().getTicketInfo().getRefundPrice()
							+ "元</span><br/><br/><span><font color=\"#888888\" ><small>若是平台责任将不收取服务费</small></font></span>");
				} else {
					ticketMessage = Html.fromHtml("<span>" + "购买" + data.getContent().getTicketInfo().getProductPrice() + "元票"
							+ data.getContent().getTicketInfo().getProductSaleNum() + "张，共" + data.getContent().getOrderAmt()
							+ "元</span><br/><span>已使用：" + data.getContent().getTicketInfo().getUseCount() + "张</span><br/><span>过期："
							+ data.getContent().getTicketInfo().getOverdueCount() + "张</span><br/><span></span><br/><span></span><br/><span>无有效车票不可以申请</span><br/>");
				}

				// With a return count of, say, "2", the summary asks to return 2 tickets, and
				// confirming sends opType "1".
				dialog = $.confirm(mcontext, ticketMessage, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!data.getContent().getTicketInfo().getReturnCount().equals("0")) {
							appUpdateOrderState("1", "", "");
						}
					}
				}, null).setTitle("申请退票").showYwx();
				// The message view is centred in the dialog, its text aligned left, with 100 px of
				// padding above and below.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER_HORIZONTAL;
				dialog.getMessageView().setLayoutParams(params);
				dialog.setMessageAlign(Gravity.LEFT);
				dialog.setMessagePadding(0, 100, 0, 100);

			} else {
				jumpToAfterSales();
			}
			break;
		case R.id.mall_order_detail_cancelIsApply:
			// The tag set in initData is sent unchanged as opType: "4" withdraws a cancel-order
			// application and "5" withdraws an after-sales application. The confirmation text is
			// chosen to match.
			final String tag = v.getTag().toString();
			String message = "";
			if (tag.equals("4")) {
				message = "确定撤销该订单的取消订单申请？\n（撤销后该订单变为下单状态）";
			} else {
				message = "确定撤销该订单的售后申请？\n（撤销后该订单不可以再次申请售后）";
			}
			dialog = $.confirm(mcontext, message, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					appUpdateOrderState(tag, "", "");
				}
			}, null).setTitle("撤销申请").showYwx();
			break;
		case R.id.mall_order_detail_service:
			dialog = $.confirm(mcontext, "请求平台客服介入", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					appUpdateOrderState(ToService + "", "", "");
				}
			}, null).setTitle("").showYwx();
			break;
		case R.id.mall_order_detail_inputReturn:// 填写物流
			// The dialog is prefilled with the saved return-express name and code, with the cursor
			// at the end. Confirming sends opType "7" with the entered values and leaves the
			// dialog open until the server accepts them.
			inputDeliveryInfoDialog = new InputDeliveryInfoDialog(this);
			inputDeliveryInfoDialog.mEtCompany.setText(data.getContent().getReturnExpressName());
			inputDeliveryInfoDialog.mEtCompany.setSelection(data.getContent().getReturnExpressName().length());
			inputDeliveryInfoDialog.mEtNumber.setText(data.getContent().getReturnExpressCode());
			inputDeliveryInfoDialog.mEtNumber.setSelection(data.getContent().getReturnExpressCode().length());
			inputDeliveryInfoDialog.setOnClickDialogListeners(new InputDeliveryInfoDialog.OnClickDialogListeners() {
				@Override
				public void ensure(String companyName, String companyNumber) {
					super.ensure(companyName, companyNumber);
					appUpdateOrderState(ToInputReturn + "", "", "", companyName, companyNumber);
				}

				@Override
				public void cancel() {
					super.cancel();
					inputDeliveryInfoDialog.dismiss();
				}
			});
			inputDeliveryInfoDialog.show();
			break;
		}
	}

	/**
	 * 跳转售后申请页面
	 */
	public void jumpToAfterSales() {
		Intent intent = new Intent();
		intent.setClass(mcontext, MallAfterSalesActivity.class);
		intent.putExtra("orderCode", data.getContent().getOrderCode());
		intent.putExtra("orderId", data.getContent().getOrderId() + "");
		intent.putExtra("isApply", data.getContent().getIsApply() + "");
		intent.putExtra("isReturn", data.getContent().getIsReturn() + "");
		intent.putExtra("mallcallnum", data.getContent().getMallCallNum());
		if (data.getContent().getRefundAgreement() != null) {
			intent.putExtra("agreementId", data.getContent().getRefundAgreement().getAgreementId() + "");
			intent.putExtra("returnGoods", data.getContent().getRefundAgreement().getReturnGoods() + "");
			intent.putExtra("refundRemark", data.getContent().getRefundAgreement().getRefundRemark());
			intent.putExtra("refundImgs", data.getContent().getRefundAgreement().getRefundImgs());
		}
		startActivity(intent);
	}

	/**
	 * Every result is handed on to the pay tool, if one exists, so it can finish handling a
	 * payment result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mallPayTool != null) {
			mallPayTool.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (mallPayTool != null) {
			mallPayTool.cancel();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}
}

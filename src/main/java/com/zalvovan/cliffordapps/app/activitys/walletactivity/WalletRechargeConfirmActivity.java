/*
 * Shows a wallet recharge order and hands it to payment. getRechargeOrder fetches the order for
 * the wrpId extra. On stat "0" it fills the views through setRechargeOrder and wires the confirm
 * button to checkOrder. checkOrder posts payCode and either reports an expired order or sets up
 * MallPayTool with the formatted price. payCode, price and wroRemark come from setRechargeOrder
 * and are later used for payment and the success screen. Back presses ask before leaving, and
 * activity results go to the pay tool once it exists.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.bean.PayWayItem;
import com.zalvovan.cliffordapps.inter.IDialog;
import com.zalvovan.cliffordapps.tool.MyDialog;
import com.zalvovan.cliffordapps.tool.PayWayPopWindow;
import com.zalvovan.cliffordapps.util.ServiceUrlUtil;
import com.zalvovan.cliffordapps.wallet.activity.WalletRechargeSuccessActivity;
import com.zalvovan.cliffordapps.wallet.service.RechargeOrderService;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public class WalletRechargeConfirmActivity extends CommonActivity{
	private TextView text_view_order_code;
	private TextView text_view_order_time;
	private TextView tv_walleet_recharge_information;
	private TextView text_view_wallet_order_price;
	private MallPayTool mallPayTool;
	private PayWayPopWindow payWayPopWindow;
	private Button btn_confirm;
	/**
	 * Starts as wroOrderCode and is replaced whenever MallPayTool reports a new code through
	 * onRefresh.
	 */
	private String payCode;
	private String wroRemark;
	private Double price;
	private String wroId;
	private RechargeOrderService service;
	private MyDialog myDialog;
	private LinearLayout linear_layout_mother_view;
	private boolean hadCheckPayResult = true;
	private List<PayWayItem> datas=new ArrayList<PayWayItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge_confirm);
		init();
	}
	private void init() {
		setTitle("确认订单");
		goBackEnable(true);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		text_view_order_code = (TextView) findViewById(R.id.text_view_order_code);
		text_view_order_time = (TextView) findViewById(R.id.text_view_order_time);
		tv_walleet_recharge_information = (TextView) findViewById(R.id.tv_walleet_recharge_information);
		text_view_wallet_order_price = (TextView) findViewById(R.id.text_view_wallet_order_price);
	     getRechargeOrder();

	}
	/**
	 * 获取充值订单
	 */
	private void getRechargeOrder() {
		// Created before any request, because onBackPressed and checkOrder both show dialogs
		// through myDialog.
		myDialog = new MyDialog(this);
		UseCustomProgress.startProgressDialog(this, "");
		// Cancelling the progress dialog closes it and goes through onBackPressed, which asks
		// whether to abandon the recharge.
		UseCustomProgress.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				UseCustomProgress.stopProgressDialog();
				onBackPressed();
				
			}
		});
		$.HttpParams params = new $.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.WAL_GET_RECHARGE_ORDERBY_WRPID_KEY));
		// Expects the wrpId extra that WalletRechargeActivity.check puts in the Bundle.
		params.addBodyParameter("wrpId", this.getIntent().getExtras().getString("wrpId"));
		$.post(params, new $.CCommonCallback() {

			@Override
			public void onFinished() {
				super.onFinished();
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onResult(JSONObject json) {
				String stat = json.optString("stat");

				if ("0".equals(stat)) {
					JSONObject content = json.optJSONObject("content");

					JSONObject rechargeOrder = content.optJSONObject("rechargeOrder");
					content.optJSONArray("payType");
					// wroId is kept from the order, though the payment steps below use payCode.
					wroId = rechargeOrder.optString("wroId");
					setRechargeOrder(rechargeOrder);
					// The click listener is attached only after a loaded order, so clicks reach
					// checkOrder only once payCode and price are set.
					btn_confirm.setEnabled(true);
					btn_confirm.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							checkOrder();
						}
					});
				} else {
					// For any stat other than "0", the button is disabled and given the
					// confirm_font_disable colour.
					btn_confirm.setEnabled(false);
					btn_confirm.setBackgroundColor(getResources().getColor(R.color.confirm_font_disable));
				}
			}

		});
	}
	/**
	 * 填充订单信息
	 * @param rechargeOrder
	 */
	public void setRechargeOrder(JSONObject rechargeOrder) {
		payCode = rechargeOrder.optString("wroOrderCode");
		// Taken as milliseconds since the epoch for the Date below; a missing value gives 0.
		Long wroDatetimes = rechargeOrder.optLong("wroDatetime");
		wroRemark = rechargeOrder.optString("wroRemark");
		price = rechargeOrder.optDouble("wroAmount");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
		java.util.Date date = new Date(wroDatetimes);
		text_view_order_code.setText(payCode);
		text_view_order_time.setText(sdf.format(date));
		tv_walleet_recharge_information.setText(wroRemark);
		DecimalFormat df = new DecimalFormat("#0.00");
		// For example, a wroAmount of 100 shows as "￥100.00".
		text_view_wallet_order_price.setText("￥"+df.format(price));
	}
	/**
	 * 订单支付合法性
	 */
	public void checkOrder() {
		UseCustomProgress.startProgressDialog(this, "");
		// As in getRechargeOrder, cancelling the progress dialog leads to the abandon prompt.
		UseCustomProgress.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				UseCustomProgress.stopProgressDialog();
				onBackPressed();	
			}
		});
		$.HttpParams params = new $.HttpParams(ServiceUrlUtil.getUrl(ServiceUrlUtil.WALLET_CHECK_CAN_PAY));
		params.addBodyParameter("payCode", payCode);
		
		$.post(params, new $.CCommonCallback() {
			
			@Override
			public void onResult(JSONObject json) {
				hadCheckPayResult = false;
				UseCustomProgress.stopProgressDialog();
				String stat = json.optString("stat");
				// Stat "-1" is handled as an expired order: the single-button dialog closes and
				// the activity finishes.
				if ("-1".equals(stat)) {	
					json.optJSONObject("content");
					myDialog.createDialogWithSingeBtn(R.drawable.icon_error, "该订单已超过支付时间，请重新购买", "确定", new IDialog() {
						
						@Override
						public void click(int index) {
							myDialog.dimiss();
							finish();
						}
					});
					myDialog.show();
				} else {
					// Any other stat, including a missing one, goes on to payment with a new
					// MallPayTool for each check.
					mallPayTool = new MallPayTool(WalletRechargeConfirmActivity.this);
			        mallPayTool.setOrderType("wallet");
			        HashSet<String> hashSet = new HashSet<String>();
			        hashSet.add("alipay");
			        hashSet.add("wxpay");
			        hashSet.add("unionpay");
			        // Only alipay, wxpay and unionpay are kept as pay types.
			        mallPayTool.setKeepPayTypeSet(hashSet);

			        DecimalFormat df = new DecimalFormat("#0.00");
			        // The price goes in as a two-decimal string, e.g. 50.0 becomes "50.00".
			        mallPayTool.getBuyType(payCode, df.format(price));
			        mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
			        	
		            @Override
		            public void OnPaySuccess() {
		                super.OnPaySuccess();
		            	// The success screen gets price as a Double extra and wroRemark as a
		            	// String; this screen then finishes.
		            	Intent intent = new Intent(WalletRechargeConfirmActivity.this,WalletRechargeSuccessActivity.class);
		            	intent.putExtra("price", price);
		            	intent.putExtra("wroRemark", wroRemark);
		            	startActivity(intent);
		                finish();
		            }
		            @Override
		            public void onRefresh(String text) {
		            	super.onRefresh(text);
		            	// A refreshed order code replaces payCode and the shown code, so later
		            	// payments use the new code.
		            	payCode = text;
		            	text_view_order_code.setText(payCode);
		            }
		            @Override
		            public void onPayClose() {
		            	super.onPayClose();
		            }
		         });
				}
				
			}
		});
	
	}
	@Override
	public void onBackPressed() {
		// If the pay-way popup is showing, back only closes it; otherwise it asks whether to give
		// up the recharge.
		if (payWayPopWindow != null && payWayPopWindow.isShowing()) {
			payWayPopWindow.dimiss();
		} else {
			myDialog.createDialogWithDoubleBtn(R.layout.dialog_with_double_button, "亲，您确定要放弃本次充值？", "确定", "取消", new IDialog() {
				
				@Override
				public void click(int index) {
					// Button index 0 finishes the activity and index 1 keeps it; either way the
					// dialog is then closed.
					switch(index) {
					case 0:
						finish();
						break;
					case 1:
						break;
					}
					myDialog.dimiss();
				}
			});
			myDialog.show();
		}
	}
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Results are forwarded only after checkOrder has created the pay tool.
		if (mallPayTool != null)
			mallPayTool.onActivityResult(arg0, arg1, arg2);

	}
}

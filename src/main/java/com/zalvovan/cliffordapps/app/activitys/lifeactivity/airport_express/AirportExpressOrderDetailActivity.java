/*
 * Shows one airport-express bus order and lets the user pay for it, verify the ticket or request a
 * refund. The order code comes from the launching Intent, and every onResume fetches the order by
 * that code into pagedataBean. initData then fills the views and picks which action buttons appear
 * from order_state and can_refund. Each action (verify, refund confirmation then apply, pay) ends
 * its success path by calling getOrderDetail again, so the screen is always redrawn from fresh
 * server data. The click listeners are attached only inside initData, so no action can run before
 * pagedataBean has been set.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modairport.airportOrdersMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.ywxdialog.YwxAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class AirportExpressOrderDetailActivity extends CommonActivity implements View.OnClickListener {

	private TextView
			pay_state, pay_prompt, pay_remark, start_name, end_name,
			start_time, ticket_price, in_fee, amt_str, amt_prompt,
			customer_num, all_amt, orderCode_ct, all_count, refund_date,
			refund_fee_rate, orderCode_time, phone, addr;
	private Button check_code;
	private LinearLayout toPayBar,refund_layout;
	private Button toPay, refund;
	private RecyclerView recyclerView;
	private myAdapter myAdapter;
	/**
	 * The order currently on screen: null until the first successful response, then replaced on
	 * every refresh.
	 */
	private airportOrdersMod.ContentBean.PagedataBean pagedataBean;
	/**
	 * Starts as the Intent extra "orderCode" and is overwritten when the payment tool reports a
	 * new order code, so later fetches use the new one.
	 */
	private String orderCode;
	/**
	 * Null until the pay button is tapped; a fresh instance is created on each tap.
	 */
	private MallPayTool mallPayTool;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airport_express_order_detail);
		setActionBarStyle(this, ActionBarStyle.WHITE);
		goBackEnable(true);
		setTitle("订单详情");
		initView();
		// The progress dialog opened here is closed in getOrderDetail's onFinished; the first
		// fetch comes from onResume, which runs after onCreate.
		UseCustomProgress.startProgressDialog(ac_context, "");
	}

	private void initView() {
		orderCode = getIntent().getStringExtra("orderCode");
		pay_state = (TextView) findViewById(R.id.airport_express_order_detail_pay_state);
		pay_prompt = (TextView) findViewById(R.id.airport_express_order_detail_pay_state_prompt);
		pay_remark = (TextView) findViewById(R.id.airport_express_order_detail_pay_remark);
		start_name = (TextView) findViewById(R.id.airport_express_order_start);
		end_name = (TextView) findViewById(R.id.airport_express_order_end);
		start_time = (TextView) findViewById(R.id.airport_express_order_start_time);
		ticket_price = (TextView) findViewById(R.id.airport_express_order_detail_ticket_price);
		in_fee = (TextView) findViewById(R.id.airport_express_order_detail_ins_fee);
		amt_str = (TextView) findViewById(R.id.airport_express_order_detail_amt_str);
		amt_prompt = (TextView) findViewById(R.id.airport_express_order_detail_amt_prompt);
		customer_num = (TextView) findViewById(R.id.airport_express_order_detail_customer_num);
		all_amt = (TextView) findViewById(R.id.airport_express_order_detail_all_amt);
		orderCode_ct = (TextView) findViewById(R.id.airport_express_order_detail_order_code);
		check_code = (Button) findViewById(R.id.airport_express_order_tocheck_code);
		toPayBar = (LinearLayout) findViewById(R.id.airport_express_order_detail_toPayBar);
		toPay = (Button) findViewById(R.id.airport_express_order_detail_toPay);
		refund = (Button) findViewById(R.id.airport_express_order_detail_refund);
		recyclerView = (RecyclerView) findViewById(R.id.airport_express_order_detail_customer_recyclerView);
		check_code = (Button) findViewById(R.id.airport_express_order_tocheck_code);
		all_count = (TextView) findViewById(R.id.airport_express_order_detail_all_count);
		refund_layout = (LinearLayout) findViewById(R.id.airport_express_order_detail_refund_layout);
		refund_fee_rate = (TextView) findViewById(R.id.airport_express_order_detail_refund_fee_rate);
		refund_date = (TextView) findViewById(R.id.airport_express_order_detail_refund_data);
		orderCode_time = (TextView) findViewById(R.id.airport_express_order_detail_order_time);
		phone = (TextView) findViewById(R.id.airport_express_order_detail_ticket_phone);
		addr = (TextView) findViewById(R.id.airport_express_order_detail_ticket_addr);
		myAdapter = new myAdapter();
		recyclerView.setAdapter(myAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(ac_context));
	}

	/**
	 * Runs after every successful fetch, not just once, so each view and visibility below must be
	 * fully reset from pagedataBean rather than relying on earlier values.
	 */
	private void initData() {
		// Listeners are attached here instead of in initView, so the buttons do nothing until an
		// order has been loaded.
		toPay.setOnClickListener(this);
		refund.setOnClickListener(this);
		check_code.setOnClickListener(this);
		pay_state.setText(pagedataBean.getOrder_state_str());
		start_name.setText(pagedataBean.getStart_name());
		end_name.setText(pagedataBean.getEnd_name());
		start_time.setText(pagedataBean.getClass_date_time());
		orderCode_ct.setText(pagedataBean.getOrder_code());
		orderCode_time.setText(pagedataBean.getCreate_time());
		all_amt.setText(pagedataBean.getOrder_amt() + "元");
		all_count.setText("合计金额（共" + pagedataBean.getTicket_count() + "张票）");
		customer_num.setText(pagedataBean.getCustomerList().size() + "人");
		addr.setText(pagedataBean.getAddr());
		// Only the first passenger's phone is shown; with an empty list the phone view keeps
		// whatever text it had.
		if (pagedataBean.getCustomerList() != null && pagedataBean.getCustomerList().size() > 0) {
			phone.setText(pagedataBean.getCustomerList().get(0).getCustomer_phone());
		}
		int order_state = pagedataBean.getOrder_state();
		// Every action control is hidden first because a refresh can move the order to a new
		// state, and the controls from the previous state must not stay visible.
		check_code.setVisibility(View.GONE);
		toPay.setVisibility(View.GONE);
		refund.setVisibility(View.GONE);
		toPayBar.setVisibility(View.GONE);
		// States 0, 1 and 2 all show the bar, but only 0 adds pay and only 2 adds verify. For
		// example, state 1 with can_refund 0 shows an empty bar, while state 1 with can_refund 1
		// shows only the refund button.
		if (order_state==0||order_state==1||order_state==2) {
			toPayBar.setVisibility(View.VISIBLE);
			if (order_state==0)
				toPay.setVisibility(View.VISIBLE);
			if (order_state==2)
				check_code.setVisibility(View.VISIBLE);
		}
		// The refund button depends on the server flag alone, independent of order_state, and it
		// re-shows the bar even when the state check above left it hidden.
		if (pagedataBean.getCan_refund()==1) {
			toPayBar.setVisibility(View.VISIBLE);
			refund.setVisibility(View.VISIBLE);
		}
		if (order_state==5) {
			refund_layout.setVisibility(View.VISIBLE);
			refund_date.setText("申请时间：" + pagedataBean.getRefund_date());
			// The rate is multiplied by 100 for display, so a rate of 0.1 shows as about 10.0%.
			refund_fee_rate.setText("退款金额：" + pagedataBean.getRefund_fee()+"元，退款费率：" + (pagedataBean.getRefund_rate()*100.0F) +"%");
		}else {
			refund_layout.setVisibility(View.GONE);
		}

		if (order_state == 0) {
			pay_remark.setText("请在"+pagedataBean.getCancel_time()+"前完成付款，否则订单到时间会自动取消");
		}else if (order_state == 2) {
			pay_remark.setText("");
			getDictRemark();
		} else {
			pay_remark.setText("");
		}
		myAdapter.refreshData((ArrayList<airportOrdersMod.ContentBean.PagedataBean.CustomerListBean>) pagedataBean.getCustomerList());
		// Prices come from the first passenger only and are treated as the per-person amounts for
		// the whole order.
		if (pagedataBean.getCustomerList().size()!=0) {
			airportOrdersMod.ContentBean.PagedataBean.CustomerListBean customerListBean = pagedataBean.getCustomerList().get(0);
			ticket_price.setText(customerListBean.getTicket_price()+"元");
			// An empty insurance company means no insurance was bought, so the amount equals the
			// ticket price alone.
			if (TextUtils.isEmpty(customerListBean.getIns_company())) {
				in_fee.setText("未购买");
				amt_prompt.setText("");
				amt_str.setText(customerListBean.getTicket_price()+"元");
			}else {
				in_fee.setText(customerListBean.getIns_fee()+"元");
				// Built from the text already set in ticket_price and in_fee, so it depends on
				// those two setText calls having run first.
				amt_prompt.setText("(" + ticket_price.getText().toString()+"+"+in_fee.getText().toString()+"乘车险)");
				float add = CustomMallTools.add(customerListBean.getTicket_price(), Float.valueOf(customerListBean.getIns_fee()));
				// Shows the value CustomMallTools.add returns for this passenger's ticket price
				// and insurance fee.
				amt_str.setText(add+"元");
			}
		}
	}

	private void getOrderDetail() {
		// No refresh is made while the payment tool reports a pay check in progress.
		if (mallPayTool != null && mallPayTool.isPayChecking()) {
			return;
		}
		$.HttpParams params = new $.PGHttpParams("/cfapp/tkbus.spring?method=getOrderList");
		params.addBodyParameter("orderCode", orderCode);
		$.post(params, new $.Resp<airportOrdersMod>(airportOrdersMod.class) {
			@Override
			public void onResult(airportOrdersMod airportOrdersMod, String resultJson) {
				super.onResult(airportOrdersMod, resultJson);
				// Success requires both code "0" and stat "1". A successful reply with empty
				// pagedata leaves the screen as it was.
				if (airportOrdersMod.getCode().equals("0") && airportOrdersMod.getStat().equals("1")) {
					if (airportOrdersMod.getContent().getPagedata() != null && airportOrdersMod.getContent().getPagedata().size() > 0) {
						// Only the first matching entry is used as the order for this code.
						pagedataBean = airportOrdersMod.getContent().getPagedata().get(0);
						initData();
					}
				} else {
					$.toast(airportOrdersMod.getErrMsg());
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
				// This closes the dialog from onCreate as well as any later ones, because
				// refreshes open none of their own.
				UseCustomProgress.stopProgressDialog();
			}
		});
	}

	//获取退票费率及退款金额
	private void getRefundInfo() {
		UseCustomProgress.startProgressDialog(ac_context,"");
		$.HttpParams params = new $.PGHttpParams("/cfapp/tkbus.spring?method=getRefundInfo");
		params.addBodyParameter("orderCode", pagedataBean.getOrder_code());
		$.post(params, new $.CCommonCallback() {
			@Override
			public void onResult(JSONObject obj) {
				try {
					if (obj.getString("stat").equals("1")) {
						String rate = obj.getJSONObject("content").getString("rate");
						Double fare = obj.getJSONObject("content").getDouble("fare");
						Double refundAmt = obj.getJSONObject("content").getDouble("refundAmt");
						// The message is assembled as HTML and rendered through Html.fromHtml so
						// each value appears on its own line.
						String refund_dailog_mess= "<span>退票手续费率: " +rate +"</span><br/>"
								+ "<span>退票手续费：" +fare +"元</span><br/>"
								+ "<span>预计退款金额：" +refundAmt +"元</span><br/>";
						YwxAlertDialog.Builder builder = new YwxAlertDialog.Builder(ac_context);
						builder.setTitle("确定要申请退票？");
						builder.setMessage(Html.fromHtml(refund_dailog_mess));
						builder.setTitleAlign(Gravity.CENTER_HORIZONTAL);
						builder.setPositiveButton("继续退票", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// The refund is applied only after the user confirms this dialog.
								applyRefund();
							}
						});
						builder.setNegativeButton("取消", null);
						builder.showYwx();
					} else {
						$.toast(obj.getString("errMsg"));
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
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
		});
	}

	private void getDictRemark() {
		$.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
		params.addBodyParameter("dictType", "TKTicketRemark");
		params.addBodyParameter("dictKey", "TKTicketRemark");
		$.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
			@Override
			public void onResult(HeadCommomMod headCommomMod, String resultJson) {
				super.onResult(headCommomMod, resultJson);
				// The state is checked again because a refresh while this request was pending may
				// have moved the order out of state 2, and the remark would then be wrong.
				if (headCommomMod.getHead().getStatus().equals("1")&& pagedataBean.getOrder_state()==2) {
					pay_remark.setText(headCommomMod.getBody().getContent());
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
		});
	}

	//申请退票
	private void applyRefund() {
		UseCustomProgress.startProgressDialog(ac_context,"");
		$.HttpParams params = new $.PGHttpParams("/cfapp/tkbus.spring?method=applyRefund");
		params.addBodyParameter("orderCode", pagedataBean.getOrder_code());
		$.post(params, new $.CCommonCallback() {
			@Override
			public void onResult(JSONObject obj) {
				try {
					if (obj.getString("stat").equals("1")) {
						// The refresh runs before the alert is built, so the redrawn order and the
						// alert come from the same response handling.
						getOrderDetail();
						$.alert(ac_context, Html.fromHtml(obj.getString("content")),new  DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {

							}

						}).setTitle("申请退款").showYwx();
					} else {
						$.toast(obj.getString("errMsg"));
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
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
		});
	}

	//验票
	private void toVerifyOrder() {
		$.HttpParams params = new $.PGHttpParams("/cfapp/tkbus.spring?method=toVerifyOrder");
		params.addBodyParameter("orderCode", pagedataBean.getOrder_code());
		$.post(params, new $.CCommonCallback() {
			@Override
			public void onResult(JSONObject obj) {
				try {
					if (obj.getString("stat").equals("1")) {
						$.toast(obj.getString("content"));
						getOrderDetail();
					} else {
						$.toast(obj.getString("errMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the foreground, including the first start and returning from a payment
		// screen, fetches the order again.
		getOrderDetail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only after the pay button has created the payment tool; before
		// that they are ignored here.
		if (mallPayTool != null) {
			mallPayTool.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.airport_express_order_tocheck_code:
				YwxAlertDialog.Builder builder = new YwxAlertDialog.Builder(ac_context);
				builder.setTitle("确定要登记验票么？");
				builder.setMessage("请在工作人员的指导下进行操作!若独自验票，车票将作废！");
				builder.setTitleAlign(Gravity.CENTER_HORIZONTAL);
				// The positive button carries the cancel label and has no listener. The negative
				// button carries the verify label and is the one that calls toVerifyOrder.
				builder.setPositiveButton("取消", null);
				builder.setNegativeButton("验票", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						toVerifyOrder();
					}
				});
				builder.showYwx();
				break;
			case R.id.airport_express_order_detail_refund:
				getRefundInfo();
				break;
			case R.id.airport_express_order_detail_toPay:
				// Each tap builds a new payment tool for order type "tkbus", limited to the three
				// pay types in the set below.
				mallPayTool = new MallPayTool(ac_context);
				mallPayTool.setOrderType("tkbus");
				HashSet<String> strings = new HashSet<>();
				strings.add("alipay");
				strings.add("wxpay");
				strings.add("unionpay");
				mallPayTool.setKeepPayTypeSet(strings);
				// The amount is passed as a string built from the order amount of the currently
				// loaded order.
				mallPayTool.getBuyType(orderCode, pagedataBean.getOrder_amt() + "");
				mallPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
					@Override
					public void OnPaySuccess() {
						super.OnPaySuccess();
						getOrderDetail();
					}

					@Override
					public void onRefresh(String newOrderCode) {
						super.onRefresh(newOrderCode);
						orderCode = newOrderCode;
						if (pagedataBean != null)
							pagedataBean.setOrder_code(newOrderCode);
						orderCode_ct.setText(newOrderCode);
						getOrderDetail();
					}
				});
				break;
		}
	}

	/**
	 * 乘客列表适配器
	 */
	private class myAdapter extends RecyclerView.Adapter<myViewHolder> {

		/**
		 * Starts empty, so the list shows zero rows before the first order arrives.
		 */
		private ArrayList<airportOrdersMod.ContentBean.PagedataBean.CustomerListBean> customerList = new ArrayList<>();

		@Override
		public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating with a null parent discards the item root's layout params, which is why
			// the view holder sets full-width params itself.
			return new myViewHolder(getLayoutInflater().inflate(R.layout.item_airport_express_order_passenger, null));
		}

		@Override
		public void onBindViewHolder(myViewHolder holder, int position) {
			final airportOrdersMod.ContentBean.PagedataBean.CustomerListBean customerListBean = customerList.get(position);
			holder.name.setText(customerListBean.getCustomer_name());
			holder.cert_no.setText(customerListBean.getCert_no());
		}

		public void refreshData(ArrayList customerList) {
			// Holds the caller's list by reference and rebinds every row rather than computing
			// individual changes.
			this.customerList = customerList;
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return customerList.size();
		}
	}

	/**
	 * 缓存
	 */
	private class myViewHolder extends RecyclerView.ViewHolder {
		private ImageView clear;
		private TextView name, cert_no;

		public myViewHolder(View view) {
			super(view);
			// Restores full width and content height, which the null-parent inflate in
			// onCreateViewHolder dropped.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			clear = (ImageView) view.findViewById(R.id.item_airport_express_order_pg_clear);
			name = (TextView) view.findViewById(R.id.item_airport_express_order_pg_name);
			cert_no = (TextView) view.findViewById(R.id.item_airport_express_order_pg_cert_no);
			// The remove icon from the shared passenger item layout is hidden because this screen
			// only lists passengers, and the certificate number is aligned to the right edge.
			clear.setVisibility(View.GONE);
			cert_no.setGravity(Gravity.RIGHT);
		}
	}
}

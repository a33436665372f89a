/*
 * Shows a bottom popup that lists payment methods, the amount to pay and a confirm button.
 * initPayWayShow fills the cached list from a server response on first use, with the first entry
 * preselected. It then picks the confirm handler and calls show; later calls reuse the list
 * without another request. show inflates the layout, binds the list adapter, and ties the back
 * key, row taps, cancel and dismiss to the shared background dimmer. The default confirm handler
 * reads the checked item and the price that show stored, at the moment it is clicked.
 */
package com.zalvovan.cliffordapps.app.utils.payment.ywx;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.zalvovan.cliffordapps.adapter.CommonAdapter;
import com.zalvovan.cliffordapps.adapter.ViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.bean.PayWayItem;
import com.zalvovan.cliffordapps.inter.IBackground;
import com.zalvovan.cliffordapps.tool.BackgroundPopWindow;
import com.zalvovan.cliffordapps.util.pay.PayUtil;
import com.zalvovan.cliffordapps.util.pay.PayUtil.PayResultListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式选择弹框
 */
public class PayWayPopWindow {
	private Context context;// 上下文对象
	private IBackground iBackground;// 背景对象
	private PopupWindow popWindow;// 弹框对象
	private LinearLayout linear_layout_mother_view;// 弹框布局
	private ListView list_view_pay_way;// 支付方式列表
	private TextView text_view_pay_way_price;// 价格
	private Button btn_pay_way;// 支付按钮
	private ImageButton image_btn_cancel;// 弹框取消按钮
	private View motherView;// 显示位置的布局
	/**
	 * Cache of payment methods. Once it is non-empty, initPayWayShow skips loading, and its order
	 * decides which item starts out checked.
	 */
	private ArrayList<PayWayItem> payWayList = new ArrayList<PayWayItem>();
	private CommonAdapter<PayWayItem> adapter;// 支付方式适配器
	/**
	 * Set on the confirm button each time show runs. initPayWayShow replaces it before showing, so
	 * the constructor's value only counts when show is called directly.
	 */
	private OnClickListener listener;// 支付按钮响应事件
	/**
	 * Set to the first loaded item and updated on each row tap.
	 */
	private PayWayItem checkedPayWay = null;// 选中的支付方式
	/**
	 * Amount last passed to show. The default pay handler reads this field when it is clicked, not
	 * the argument given to initPayWayShow.
	 */
	private Double price;
	private PayUtil payUtil;
	private PayResultListener payResultListener;

	/* 默认支付 */
	public PayWayPopWindow(Context context, View motherView,
			OnClickListener listener) {
		this.context = context;
		this.motherView = motherView;
		this.listener = listener;
		// Background dimmer that is shown with the popup and dismissed on each close path.
		this.iBackground = new BackgroundPopWindow(context, motherView);
	}

	/* 调用api支付 */
	public PayWayPopWindow(Context context, View motherView,
			PayResultListener payResultListener) {
		this.context = context;
		this.motherView = motherView;
		this.payResultListener = payResultListener;
		this.iBackground = new BackgroundPopWindow(context, motherView);
	}

	/**
	 * 加载支付方式
	 */
	public PayWayPopWindow initPayWayShow(String url, final Double price,
			final String ordercode, OnClickListener sureBtnClickListener) {
		// Only an empty cache leads to a load, so the list is fetched at most once per instance
		// unless a response arrives with no entries.
		if (payWayList.size() == 0) {
			UseCustomProgress.startProgressDialog(context, "加载中...");// 启动对话框
			final OnClickListener payBtnListener = sureBtnClickListener;
			// A null url falls back to the shop's getPayType method path.
			url = url == null ? "cfapp/shopping.spring?method=getPayType" : url;
			$.HttpParams hps = new $.HttpParams(url);
			$.Resp<PayTypeMod> resp = new $.Resp<PayTypeMod>(PayTypeMod.class) {
				@Override
				public void onResult(PayTypeMod resp, String response) {
					super.onResult(resp, response);
					Log.i("====", response);
					// A missing or empty content list adds nothing and leaves the popup unshown.
					if (resp != null && resp.content != null
							&& resp.content.size() > 0) {
						payWayList.clear(); // 先清空，在加载
						for (int count = 0; count < resp.content.size(); count++) {
							PayTypeMod.Content ct = resp.content.get(count);
							// Example: with three entries, entry 0 gets the chosen icon and
							// entries 1 and 2 get the unchosen one, matching checkedPayWay below.
							if (count == 0) {
								payWayList.add(new PayWayItem(ct.dictkey, ct.payid, ct.payname,
										R.drawable.icon_choice));
							} else {
								payWayList.add(new PayWayItem(ct.dictkey, ct.payid, ct.payname,
										R.drawable.icon_no_choice));
							}
						}
						checkedPayWay = payWayList.get(0); // 默认第一个执行支付方式
						// A null caller listener is replaced by the default one bound to
						// ordercode.
						listener = payBtnListener != null ? payBtnListener : defaultPayBtnClickListener(ordercode);
						show(payWayList, price);
					}
				}

			};
			$.post(hps, resp);
		} else {
			// Same rule as the load path: the caller's listener wins, otherwise the default
			// handler is used.
			listener = sureBtnClickListener == null ?
					defaultPayBtnClickListener(ordercode) : sureBtnClickListener;
			show(payWayList, price);
		}
		return this;
	}

	// 默认支付方式
	private OnClickListener defaultPayBtnClickListener(final String ordercode) {
		return new OnClickListener() {
			public void onClick(View v) {
				PayWayItem item = getCheckedPayWay();
					/* 支付 */
				payUtil = new PayUtil(context, String.valueOf(price), ordercode,
						item.getPayCode(), "shopFee", payResultListener);
				payUtil.toPay();
			}
		};
	}

	/**
	 * 显示列表
	 */
	public void show(List<PayWayItem> payWayList, Double price) {
		// Stored first so that the default pay handler sees the amount that is on screen.
		this.price = price;
		iBackground.show();
		View payWayView = LayoutInflater.from(context).inflate(
				R.layout.pop_window_pay_way, null);
		linear_layout_mother_view = (LinearLayout) payWayView
				.findViewById(R.id.linear_layout_mother_view);
		// Focusable in touch mode so the layout can receive the key events that the back-key
		// handler below needs.
		linear_layout_mother_view.setFocusableInTouchMode(true);
		// 返回键关闭弹框
		linear_layout_mother_view.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							switch (keyCode) {
								case KeyEvent.KEYCODE_BACK:
									// Dismissing fires the OnDismissListener set below, which also
									// removes the background.
									popWindow.dismiss();
									return true;
							}
						}
						return false;
					}
				});
		popWindow = new PopupWindow(payWayView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popWindow.setFocusable(true);
		popWindow.setAnimationStyle(R.style.anim_password_keybord);
		popWindow.showAtLocation(motherView, Gravity.BOTTOM, 0, 0);
		list_view_pay_way = (ListView) payWayView
				.findViewById(R.id.list_view_pay_way);
		text_view_pay_way_price = (TextView) payWayView
				.findViewById(R.id.text_view_pay_way_price);
		btn_pay_way = (Button) payWayView.findViewById(R.id.btn_pay_way);
		image_btn_cancel = (ImageButton) payWayView
				.findViewById(R.id.image_btn_cancel);
		// The adapter wraps the parameter list, which shadows the field. When called from
		// initPayWayShow, both are the same list.
		adapter = new CommonAdapter<PayWayItem>(context, payWayList,
				R.layout.item_pay_way_list_view) {
			@Override
			public void convert(ViewHolder holder, PayWayItem t) {
				holder.setImageResource(R.id.image_view_pay_way_logo,
						t.getImageLogoResId())
						.setText(R.id.text_view_pay_way, t.getPayWayDesc())
						.setImageResource(R.id.image_view_check_box_pay_way,
								t.getImageChoiceResId());
			}
		};
		list_view_pay_way.setAdapter(adapter);
		list_view_pay_way.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every mark is cleared first so that, after the refresh, only the tapped row
				// shows as chosen.
				int count = adapter.getCount();
				for (int i = 0; i < count; i ++) {
					PayWayItem payWayItem = adapter.getItem(i);
					payWayItem.setImageChoiceResId(R.drawable.icon_no_choice);
				}
				PayWayItem item = adapter.getItem(position);
				item.setImageChoiceResId(R.drawable.icon_choice);
				adapter.notifyDataSetChanged();
				checkedPayWay = item;
			}
		});
		// "#0.00" keeps two decimals and a leading zero: 12.5 shows as "12.50元" and 0.5 as
		// "0.50元".
		DecimalFormat df = new DecimalFormat("#0.00");
		text_view_pay_way_price.setText(df.format(price) + "元");
		btn_pay_way.setText("确认支付");
		btn_pay_way.setOnClickListener(listener);
		image_btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dimiss(); // pop window pay way
				iBackground.dimiss(); // pop window background
			}
		});
		// Runs on every dismissal, including the back key, so the background never stays up after
		// the popup closes.
		popWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				iBackground.dimiss(); // pop window background
			}
		});

	}

	public PayWayItem getCheckedPayWay() {
		return checkedPayWay;
	}

	/**
	 * 支付方式移除
	 */
	public void dimiss() {
		// show must run first, because popWindow is only created there.
		popWindow.dismiss();
		iBackground.dimiss();
	}

	public CommonAdapter<PayWayItem> getAdapter() {
		return adapter;
	}

	/**
	 * Only the field changes; the list view keeps the adapter it already has, and the next show
	 * overwrites this field.
	 */
	public void setAdapter(CommonAdapter<PayWayItem> adapter) {
		this.adapter = adapter;
	}

	public boolean isShowing() {
		// It stays null until show runs for the first time.
		if (this.popWindow == null){
			return false;
		}
		return this.popWindow.isShowing();
	}

}

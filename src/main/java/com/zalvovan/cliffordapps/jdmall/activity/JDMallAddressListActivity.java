/*
 * Shows the user's saved shipping addresses in a pull-to-refresh list and lets them be added,
 * edited, deleted, made default or, when the caller asked for a result, picked. Every reload goes
 * through autoRefresh, whose handler waits 100 ms and then calls loadData. The response replaces
 * the data list, the adapter's contents and the list held by JDGetDefaultLocationManager together.
 * Successful delete and set-default requests trigger the same reload, as does any RESULT_OK coming
 * back from JDMallEditAddressActivity. The click handlers look rows up by position in the data
 * field, so it must stay the same list the adapter shows.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.adapter.JDMallAddressListAdapter;
import com.zalvovan.cliffordapps.jdmall.feature.JDGetDefaultLocationManager;
import com.zalvovan.cliffordapps.jdmall.feature.JDSearchResultLoadMoreViewFactory;
import com.zalvovan.cliffordapps.jdmall.model.JDSaveOrUpdateUserAddrBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class JDMallAddressListActivity extends CommonActivity {
	private RecyclerView jd_mall_address_list_rv;
	private JDMallAddressListAdapter jdMallAddressListAdapter;
	private View add;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Replaced wholesale by loadData with the server's list. The click handlers read
	 * data.get(position), so positions must refer to this list and not an older one.
	 */
	private ArrayList<JDUserAddressBean.ContentBean> data = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jd_mall_address_list);
		goBackEnable(true);
		setTitle("收货地址");
		mPtrFrame = findViewById(R.id.item_jd_mall_address_mPullRefreshView);
		jd_mall_address_list_rv = findViewById(R.id.jd_mall_address_list_rv);
		jdMallAddressListAdapter = new JDMallAddressListAdapter(R.layout.item_jd_address_list, data);
		// A 1 dp gray divider between rows, converted to pixels.
		jd_mall_address_list_rv.addItemDecoration(new LinearItemDecoration(ac_context, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(1), ContextCompat.getColor(ac_context, R.color.gray90)));
		jd_mall_address_list_rv.setLayoutManager(new LinearLayoutManager(ac_context));
		jd_mall_address_list_rv.setAdapter(jdMallAddressListAdapter);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setLoadViewFactory(new JDSearchResultLoadMoreViewFactory());
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
				// 页面刷新的条件
				return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout rtrFrameLayout) {
				// The load starts 100 ms after the pull is released rather than inside this
				// callback.
				mPtrFrame.postDelayed(new Runnable() {
					@Override
					public void run() {
						loadData();
					}
				}, 100);

			}
		});
		// A tap on a row child wired by the adapter opens the edit screen with hasData true and
		// that row's bean. Request code 0 is never checked later: onActivityResult only looks at
		// RESULT_OK.
		jdMallAddressListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Intent intent = new Intent();
				intent.putExtra("hasData", true);
				intent.putExtra("data", (Serializable) data.get(position));
				intent.setClass(ac_context, JDMallEditAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// A long press opens the bottom action dialog for that row, and returning true marks the
		// press as handled.
		jdMallAddressListAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
				final JDUserAddressBean.ContentBean contentBean = data.get(position);
				showDialog(contentBean);
				return true;
			}
		});
		jdMallAddressListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Row taps only do something when the launcher passed a forResult string extra.
				// Otherwise the list is only for browsing and managing addresses.
				String forResult = getIntent().getStringExtra("forResult");
				if (forResult == null) {
					return;
				}
				final JDUserAddressBean.ContentBean bean = data.get(position);
				JDGetDefaultLocationManager.getInstance().UpdateAddress();
				// A fresh bean is filled field by field from the tapped address and flagged with
				// setIdUser(true). It is then returned as the "address" extra with RESULT_OK.
				JDUserAddressBean.ContentBean contentBean = new JDUserAddressBean.ContentBean();
				contentBean.setAddr_id(bean.getAddr_id());
				contentBean.setAddr_id_1(bean.getAddr_id_1());
				contentBean.setAddr_id_2(bean.getAddr_id_2());
				contentBean.setAddr_id_3(bean.getAddr_id_3());
				contentBean.setAddr_id_4(bean.getAddr_id_4());
				contentBean.setAddr_name_1(bean.getAddr_name_1());
				contentBean.setAddr_name_2(bean.getAddr_name_2());
				contentBean.setAddr_name_3(bean.getAddr_name_3());
				contentBean.setAddr_name_4(bean.getAddr_name_4());
				contentBean.setAddr_detail(bean.getAddr_detail());
				contentBean.setUpdate_time(bean.getUpdate_time());
				contentBean.setReceive_phone(bean.getReceive_phone());
				contentBean.setReceive_name(bean.getReceive_name());
				contentBean.setIdUser(true);
				Intent intent = new Intent();
				intent.putExtra("address", contentBean);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		add = findViewById(R.id.jd_mall_address_list_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ac_context, JDMallEditAddressActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// Starts the first load as soon as the screen is built.
		mPtrFrame.autoRefresh();
	}

	@Override
	public void onBackPressed() {
		// Leaving by back, like picking an address for a caller, ends with
		// JDGetDefaultLocationManager.UpdateAddress().
		super.onBackPressed();
		JDGetDefaultLocationManager.getInstance().UpdateAddress();
	}

	/**
	 * Requests the user's addresses with method getUserAddrs. Only code "0" together with stat "1"
	 * counts as success, and then the same list goes to the data field, the adapter and the
	 * location manager. Any other answer toasts the server's error text and leaves the shown list
	 * unchanged.
	 */
	private void loadData() {
		$.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
		params.addBodyParameter("method", "getUserAddrs");
		$.post(params, new $.jdResp<JDUserAddressBean>(JDUserAddressBean.class) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}

			@Override
			public void onResult(JDUserAddressBean t, String desc) {
				super.onResult(t, desc);
				if (t.getCode().equals("0") && t.getStat().equals("1")) {
					JDMallAddressListActivity.this.data = (ArrayList<JDUserAddressBean.ContentBean>) t.getContent();
					jdMallAddressListAdapter.setNewData(t.getContent());
					JDGetDefaultLocationManager.getInstance().setNewUserAddressArr(t.getContent());
				} else {
					$.toast(t.getErrMsg());
				}
			}

			@Override
			public void onFinished() {
				// refreshComplete runs here so the pull indicator is released after both success
				// and error.
				super.onFinished();
				mPtrFrame.refreshComplete();
			}
		});
	}

	/**
	 * Deletes one address by its addr_id behind a progress dialog, which is closed in both
	 * onResult and onError. Success is judged only by stat "1" in the raw JSON. On success the
	 * content string is toasted, the id is dropped from JDGetDefaultLocationManager and the list
	 * reloads; otherwise errMsg is toasted.
	 */
	private void delUserAddr(final JDUserAddressBean.ContentBean bean) {
		UseCustomProgress.startProgressDialog(this,"加载中...");
		$.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
		params.addBodyParameter("method", "delUserAddr");
		params.addBodyParameter("addrId", bean.getAddr_id());
		$.post(params, new $.CCommonCallback() {
			@Override
			public void onResult(JSONObject result) {
				UseCustomProgress.stopProgressDialog();
				String stat = result.optString("stat", "");
				String errMsg = result.optString("errMsg", "");
				String content = result.optString("content", "");
				if (stat.equals("1")) {
					$.toast(content);
					JDGetDefaultLocationManager.getInstance().deleteAdd_id(bean.getAddr_id());
					mPtrFrame.autoRefresh();
				} else {
					$.toast(errMsg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				UseCustomProgress.stopProgressDialog();
			}
		});
	}


	/**
	 * Resends every field of the given address with isDefault "1", which is how the dialog's
	 * set-as-default action is done. On code "0" with stat "1" the list reloads so the new default
	 * shows; otherwise the error text is toasted. The progress dialog is closed on both the result
	 * and the error path.
	 */
	public void saveData(final JDUserAddressBean.ContentBean bean) {
		UseCustomProgress.startProgressDialog(this,"加载中...");
		$.HttpParams params = new $.PGHttpParams("/cfapp/jd.spring");
		params.addBodyParameter("method", "saveOrUpdateUserAddr");
		params.addBodyParameter("addrId", bean.getAddr_id());
		params.addBodyParameter("addrId1", bean.getAddr_id_1());
		params.addBodyParameter("addrId2", bean.getAddr_id_2());
		params.addBodyParameter("addrId3", bean.getAddr_id_3());
		params.addBodyParameter("addrId4", bean.getAddr_id_4());
		params.addBodyParameter("addrDetail", bean.getAddr_detail());
		params.addBodyParameter("receiveName", bean.getReceive_name());
		params.addBodyParameter("receivePhone", bean.getReceive_phone());
		params.addBodyParameter("isDefault", "1");
		$.post(params, new $.jdResp<JDSaveOrUpdateUserAddrBean>(JDSaveOrUpdateUserAddrBean.class) {
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				UseCustomProgress.stopProgressDialog();
			}

			@Override
			public void onResult(JDSaveOrUpdateUserAddrBean t, String desc) {
				super.onResult(t, desc);
				UseCustomProgress.stopProgressDialog();
				if (t.getCode().equals("0") && t.getStat().equals("1")) {
					mPtrFrame.autoRefresh();
				} else {
					$.toast(t.getErrMsg());
				}
			}
		});
	}

	/**
	 * Builds a bottom sheet of actions for one address from a shared three-button layout. For the
	 * current default (is_default 1), the first button deletes and the second is hidden, so a
	 * default cannot be set as default again. For any other address, the first button sets it as
	 * default and the second deletes it. Each action dismisses the dialog right after starting its
	 * request.
	 */
	public void showDialog(final JDUserAddressBean.ContentBean bean) {
		View view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		Button bnGallery = (Button) view.findViewById(R.id.bnGallery);
		Button bnPhotograph = (Button) view.findViewById(R.id.bnPhotograph);
		Button bnCancel = (Button) view.findViewById(R.id.bnCancel);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		//设置默认
		if (bean.getIs_default() == 1) {
			bnGallery.setText("删除");
			bnPhotograph.setVisibility(View.GONE);
			bnGallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delUserAddr(bean);
					dialog.dismiss();
				}
			});
		} else {
			bnGallery.setText("设置为默认");
			bnPhotograph.setText("删除");
			bnGallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveData(bean);
					dialog.dismiss();
				}
			});
			bnPhotograph.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					delUserAddr(bean);
					dialog.dismiss();
				}
			});
		}
		//取消
		bnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Setting y to the full display height and width to match parent places the sheet along
		// the bottom edge at full width, with its height wrapping the buttons.
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);  //添加动画
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		// Touching outside closes the sheet, the same as Cancel.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reloads the list, whatever the request code, while a cancelled edit leaves
		// it as is.
		if (resultCode == RESULT_OK) {
			mPtrFrame.autoRefresh();
		}
	}
}

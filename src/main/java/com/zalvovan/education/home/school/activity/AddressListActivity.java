/*
 * Loads the signed-in user's contacts from the server into a list and filters them by text typed
 * into a search box that sits in the list header. onCreate builds the views and runs initData only
 * when a network is available, and a pull-down refresh runs initData again. A successful reply
 * replaces beans and the adapter, then attaches the search listeners. check filters beans by name
 * or phone and passes the matches to the adapter, so both must be set before the first keystroke
 * is handled.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.AddressListBean;
import com.zalvovan.education.school.adapter.AddressListAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录页面
 */
public class AddressListActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_back;// 返回
	private ListView lv_listview;
	private Context context;
	private SharePreferenceUtil sp;
	/**
	 * Full, unfiltered result of the last successful load; check always filters from this list, so
	 * emptying the search box shows every contact again.
	 */
	private ArrayList<AddressListBean> beans;
	private AddressListAdapter addressListAdapter;
	private EditText search_edit;
	private ImageView clear;
	private PullDownView pullDownView;
	private TextView tv_title;
	private TextView tv_isno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);
		context = this;
		sp = Utils.getSharePreferenUser(context);
		initView();
		// Without a connection no request is sent, and the list stays empty until a pull-down
		// refresh calls initData.
		if (NetUtil.isConnected(context)) {
			initData();
		} else
			Toast.makeText(context, getResources().getString(R.string.nonet),
					Toast.LENGTH_LONG).show();

	}
	/**
	 * 初始化View
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getResources().getString(R.string.contacts_title));
		tv_isno=(TextView) findViewById(R.id.tv_isno);
		lv_listview = (ListView) findViewById(R.id.lv_listview);

		// The search box is inflated on its own and added as a list header, so it scrolls with the
		// contacts and its views are found through view, not through the activity layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.custom_search_view, null);
		search_edit = (EditText) view.findViewById(R.id.custom_search_edit);
		clear = (ImageView) view.findViewById(R.id.custom_search_clear);

		lv_listview.addHeaderView(view);
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {

			@Override
			public void onUpdate() {
				// The keyboard is hidden after a refresh in case the search box still has focus.
				initData();
				closeKetBoard();
			}
		});
	}
/**
 * 初始化数据
 */
	private void initData() {
		RequestParams params = new RequestParams();

		// The action name goes in query parameter s; uid and sid come from the user's shared
		// preferences and are sent as null when absent.
		params.addQueryStringParameter("s", "campus/getContacts");
		params.addQueryStringParameter("uid", sp.getString("uid", null));
		params.addQueryStringParameter("sid", sp.getString("sid", null));

		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://edu.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						showDefaultProgressDialog(context,
								getString(R.string.loading));
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dismissDefaultProgressDialog();
						// A failed request only closes the dialog and the refresh state, so the
						// list keeps whatever it showed before.
						pullDownView.endUpdate();
					}

					@Override
					public void onSuccess(ResponseInfo<String> stringResponseInfo) {
						dismissDefaultProgressDialog();
						if (pullDownView != null)
							pullDownView.endUpdate();
						String result = stringResponseInfo.result;
						LogUtil.s(result);
						if (!Utils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.optInt("status") == 200) {
									// The listeners are attached only after a successful load,
									// when beans and the adapter are about to exist for check to
									// use.
									search();
									String data = jsonObject.getString("data");
									Gson gson = new Gson();
									beans = gson
											.fromJson(
													data,
													new TypeToken<List<AddressListBean>>() {
													}.getType());
									addressListAdapter = new AddressListAdapter(
											context, beans) {
										@Override
										public void call() {
											closeKetBoard();
										}
									};
									lv_listview.setAdapter(addressListAdapter);
									tv_isno.setVisibility(View.GONE);
									lv_listview.setVisibility(View.VISIBLE);
									// Reapplies the current search text so refreshed data keeps
									// the user's filter instead of showing every contact.
									if (!TextUtils.isEmpty(search_edit.getText().toString())) {
										check(search_edit.getText().toString());
									}

								} else if(jsonObject.optInt("status") == 204){
									tv_isno.setVisibility(View.VISIBLE);
									lv_listview.setVisibility(View.GONE);
								}else{
									Toast.makeText(context,
											jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(context, "服务器数据异常",
										Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						} else {
							Toast.makeText(context, "服务器数据异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

/**
 *搜索框
 */
	public void search() {
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				check(s.toString());

			}

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search_edit.setText("");
			}
		});
	}

	/**
	 * Shows the clear button only while the box has text, then keeps each bean whose name or tel
	 * contains the text. Typing 138 keeps every contact with 138 anywhere in the name or number;
	 * an empty string keeps all of them, because contains of an empty string is always true.
	 */
	private void check(String charSequence) {
		if (search_edit.getText().toString().length() == 0) {
			clear.setVisibility(View.GONE);
		} else {
			clear.setVisibility(View.VISIBLE);
		}

		ArrayList<AddressListBean> matches = new ArrayList<AddressListBean>();
		for (int i = 0; i < beans.size(); i++) {
			AddressListBean bean = beans.get(i);
			if (bean.getName().contains(charSequence)
					|| bean.getTel().contains(charSequence)) {
				matches.add(bean);
			}
		}
		addressListAdapter.refresh(matches);
	}

	/**
	 * Hides the soft keyboard for the search box's window and removes its focus; both the refresh
	 * handler and the adapter's call hook use this.
	 */
	public void closeKetBoard() {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					search_edit.getWindowToken(), 0);
		}

		search_edit.clearFocus();
	}

}

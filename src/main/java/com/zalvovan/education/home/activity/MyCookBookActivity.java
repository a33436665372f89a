/*
 * Shows the campus cookbook list. onCreate builds the views and, only when a network is available,
 * calls initData, which POSTs the cookbook query with the stored sid and uid. The response
 * callback fills beans and a new list adapter on status 200, shows the empty-state text on 204,
 * and shows a toast otherwise. Pull-down refresh reruns initData, and tapping a row opens that
 * row's URL in UrlForWebViewActivity, so row taps rely on beans having been filled by a successful
 * load.
 */
package com.zalvovan.education.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.CookBookListBean;
import com.zalvovan.education.school.adapter.CookBookListAdapter;
import com.zalvovan.education.tools.UrlForWebViewActivity;
import com.zalvovan.education.utils.CHttpUtils;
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

public class MyCookBookActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ListView lv_listview;
	private TextView tv_isno;
	private PullDownView pullDownView;
	private SharePreferenceUtil sp;// 共享参数
	/**
	 * Filled only by a status 200 response. Item clicks index into it by list position, so it must
	 * stay the same list the current adapter was built from.
	 */
	private ArrayList<CookBookListBean> beans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_cookbook);
		context = this;
		sp = Utils.getSharePreferenUser(context);
		initView();
		// Without a network no request is sent at all. A later pull-down still calls initData
		// without checking connectivity.
		if (NetUtil.isConnected(context)) {
			initData();
		} else {
			Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getResources().getString(R.string.xysp));
		tv_isno = (TextView) findViewById(R.id.tv_isno);
		lv_listview = (ListView) findViewById(R.id.lv_listview);
		lv_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String url = beans.get(position).getUrl();
				Intent intent = new Intent(context, UrlForWebViewActivity.class);
				intent.putExtra("weburl", url);
				intent.putExtra("title", "校园食谱");
				startActivity(intent);	
			}
		});
		
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
		// Each pull-down reload replaces the adapter with a new one built from the fresh list
		// instead of updating the old one.
		pullDownView.setUpdateHandle(new PullDownView.UpdateHandle() {

			@Override
			public void onUpdate() {
				initData();
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/getCookbookList");
		params.addQueryStringParameter("sid", sp.getString("sid", null));
		params.addQueryStringParameter("uid", sp.getString("uid", null));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showDefaultProgressDialog(context, getString(R.string.loading));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDefaultProgressDialog();
				// endUpdate closes the pull-down state on both failure and success, so a failed
				// refresh does not leave the list stuck in its refreshing state.
				pullDownView.endUpdate();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDefaultProgressDialog();
				if (pullDownView != null)
					pullDownView.endUpdate();
				String result = responseInfo.result;
				if (!Utils.isEmpty(result)) {
					try {
						JSONObject object = new JSONObject(result);
						// optInt yields 0 when status is missing or not numeric, so such a
						// response falls to the last branch. There getString("msg") throws if msg
						// is absent, and the catch below shows the generic toast instead. Example:
						// {"status":500,"msg":"x"} toasts x, while {"status":500} ends in the
						// generic toast.
						if (object.optInt("status") == 200) {
							tv_isno.setVisibility(View.GONE);
							lv_listview.setVisibility(View.VISIBLE);
							Gson gson = new Gson();
							// The data field is parsed as a JSON array of CookBookListBean through
							// the TypeToken. The parsed list replaces beans before the adapter is
							// built from it, which keeps click positions in step with the rows
							// shown.
							beans = gson.fromJson(object.getString("data"), new TypeToken<List<CookBookListBean>>(){}.getType());
							lv_listview.setAdapter(new CookBookListAdapter(context, beans));
						} else if(object.optInt("status") == 204) {
							tv_isno.setVisibility(View.VISIBLE);
							lv_listview.setVisibility(View.GONE);
						}else {
							Toast.makeText(context, object.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Toast.makeText(context, "服务器数据异常", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					// An empty body gets the same toast as malformed JSON.
					Toast.makeText(context, "服务器数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ll_back:
			finish();
			break;
		}
		
	}

}

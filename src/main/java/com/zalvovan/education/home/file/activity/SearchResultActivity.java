/*
 * Shows the results of a growth-file search. The search criteria arrive as intent extras and are
 * sent with the stored user id in one POST request. The parsed reply fills a list whose rows open
 * FileDetailsActivity. onCreate must call initView before initData, because initView reads the
 * extras that initData sends and finds the views that the callback writes to. The beans field is
 * assigned by the request callback and read by position in the row click handler.
 */
package com.zalvovan.education.home.file.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.file.bean.FileContentBean;
import com.zalvovan.education.school.adapter.FileSearchResultDetailAdapter;
import com.zalvovan.education.school.adapter.MyNewFileAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 查询成长档案搜索列表上的界面
 *
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * tv_search_num shows the record count on success, and tv_noresult is shown only when the
	 * server reports status 204.
	 */
	private TextView tv_search_num, tv_noresult;
	private TextView tv_title;
	private MyNewFileAdapter myNewFileAdapter;
	private LinearLayout ll_back;
	private ListView listview;
	private Context context;
	private SharePreferenceUtil sp;
	/**
	 * Stays null until a 200 reply arrives. The list has no adapter before then, so no row click
	 * can read this list too early.
	 */
	private ArrayList<FileContentBean> beans;
	// 获取搜索参数
	private String type;
	private String fromtime;
	private String totime;
	private String keyword;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		context = this;
		sp = Utils.getSharePreferenUser(context);
		initView();
		initData();
	}

	private void initView() {
		// 上个Activity传过来的数据
		Intent intent = getIntent();

		// These four extras are the search criteria, and initData sends them as the type,
		// starttime, endtime and keyword parameters.
		type = intent.getStringExtra("type");
		fromtime = intent.getStringExtra("fromtime");
		totime = intent.getStringExtra("totime");
		keyword = intent.getStringExtra("keyword");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getString(R.string.search_result_title));
		tv_search_num = (TextView) findViewById(R.id.tv_search_num);
		tv_noresult = (TextView) findViewById(R.id.tv_noresult);
		listview = (ListView) findViewById(R.id.lv_listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,FileDetailsActivity.class);
				// position indexes beans directly because the adapter is built from that same
				// list, and the row's id is passed on as com_id.
				intent.putExtra("com_id", beans.get(position).getId());
				startActivity(intent);
			}
		});
	}

	// 设置相关数据
	private void initData() {
		LogUtil.s(fromtime+","+totime+","+type+"keyword"+keyword);
		// 请求数据
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "comment/search");
		params.addQueryStringParameter("type", type);
		// The user id comes from the preferences loaded in onCreate.
		params.addQueryStringParameter("uid", sp.getString("uid", null));
		params.addQueryStringParameter("starttime", fromtime);
		params.addQueryStringParameter("endtime", totime);
		params.addQueryStringParameter("keyword", keyword);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// onFailure and onSuccess both dismiss this dialog, so every finished
						// request closes it.
						showDefaultProgressDialog(context,
								getString(R.string.loading));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dismissDefaultProgressDialog();
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dismissDefaultProgressDialog();
						String result = responseInfo.result;
						LogUtil.s("成长档案搜索列表数据:" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// status selects one of three outcomes: 200 fills the list, 204 means
							// nothing matched, and any other value shows the server's msg text.
							int status = jsonObject.getInt("status");
							// 等于200请求成功
							if (status == 200) {

								// 获取所有信息
								String data = jsonObject.getString("data");
								// 封装成list集合
								beans = ParseData.getFileContentBeans(data);
								// 显示搜索的总数
								tv_search_num
										.setText(String
												.format(getString(R.string.search_result_total_records),
														beans.size() + ""));
								// For example, a data array of 3 entries gives beans.size() of 3,
								// so the total text is formatted with "3" and three rows are
								// shown.
								FileSearchResultDetailAdapter fileSearchResultDetailAdapter = new FileSearchResultDetailAdapter(context,beans);
								listview.setAdapter(fileSearchResultDetailAdapter);
								tv_noresult.setVisibility(View.GONE);
							}else if(status ==204){
								// No adapter is set here, so the list keeps what it showed before,
								// and the count line is hidden.
								tv_noresult.setVisibility(View.VISIBLE);
								tv_search_num.setVisibility(View.GONE);
							} else {
									Toast.makeText(context,jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
									tv_noresult.setVisibility(View.GONE);
								}
							} catch (JSONException e) {
								// A reply that is not valid JSON, or that lacks status or data,
								// ends here. The dialog is already dismissed at this point, so the
								// screen is left unchanged.
								e.printStackTrace();
							}

					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the back area is registered with this listener, so it is the only case handled.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		}
	}
}

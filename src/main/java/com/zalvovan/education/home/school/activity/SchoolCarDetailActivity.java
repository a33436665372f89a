/*
 * Shows the details of one school bus. The previous screen passes an "id" and an "imagePath" as
 * intent extras. The image loads at once, and the text fields are filled only after a POST to the
 * campus API for that id returns. onCreate reads the extras before initView because initView
 * already uses imagePath, and initData runs last because its callback writes into the views that
 * initView looks up.
 */
package com.zalvovan.education.home.school.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.home.school.bean.CarMsgBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.utils.glide.LoadImageUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCarDetailActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private LinearLayout ll_back;
	private TextView tv_title;
	private ImageView iv_imagecar;
	private TextView tv_car_name;
	private TextView tv_car_to;
	private TextView tv_car_from;
	private TextView tv_car_runtime;
	private TextView tv_mon;
	private TextView tv_aft;

	/**
	 * Holds the last parsed response, and stays null until a reply with status 200 arrives.
	 */
	private CarMsgBean bean;
	private String id;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolcar_detail);
		this.context = this;
		Intent intent = getIntent();
		// Either extra may be absent, in which case null is passed on as is to the image loader or
		// the request.
		id = intent.getStringExtra("id");
		imagePath = intent.getStringExtra("imagePath");
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getString(R.string.bus_info_detail_title));

		iv_imagecar = (ImageView) findViewById(R.id.iv_imagecar);
		// The picture comes from the caller's path, not from the detail response, so it can appear
		// before the request finishes.
		LoadImageUtil.load(imagePath, iv_imagecar);

		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_car_to = (TextView) findViewById(R.id.tv_car_to);
		tv_car_from = (TextView) findViewById(R.id.tv_car_from);
		tv_car_runtime = (TextView) findViewById(R.id.tv_car_runtime);
		tv_mon = (TextView) findViewById(R.id.tv_mon);
		tv_aft = (TextView) findViewById(R.id.tv_aft);

	}

	private void initData() {
		LogUtil.s("tiaomu id:" + id);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/getSchoolbusDetial");
		params.addQueryStringParameter("id", id);
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.campus.example/wwwroot/api.php", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The dialog opened here is closed in both onSuccess and onFailure, so every
				// finished request dismisses it.
				showDefaultProgressDialog(context, getString(R.string.loading));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDefaultProgressDialog();
				String result = responseInfo.result;
				LogUtil.s(result);
				// An empty body leaves the screen with the layout's default text and shows no
				// message.
				if (!Utils.isEmpty(result)) {
					Gson gson = new Gson();
					try {
						JSONObject obj = new JSONObject(result);
						if (obj.has("status")) {
							// Only status 200 counts as success. Any other code shows the server's
							// "msg" text, and a body without "status" shows a fixed error toast.
							if (200 == obj.getInt("status")) {
								// The "data" member is read as a string and parsed a second time
								// by Gson into the bean, whose six getters feed the six text
								// views.
								bean = gson.fromJson(obj.getString("data"), CarMsgBean.class);
								tv_car_name.setText(bean.getName());
								tv_car_to.setText(bean.getStart());
								tv_car_from.setText(bean.getEnd());
								tv_car_runtime.setText(bean.getRunning());
								tv_mon.setText(bean.getGoway());
								tv_aft.setText(bean.getBackway());
							} else {
								Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(context, "服务器数据异常...", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						// A malformed body, or a missing "data" or "msg", only prints the stack
						// trace, and the user sees no message.
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dismissDefaultProgressDialog();
				// The failure text from the HTTP library is shown to the user unchanged.
				Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// The back area is the only view wired to this listener.
			case R.id.ll_back:
				finish();
				break;
		}
	}
}

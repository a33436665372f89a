/*
 * Shows the chat contact and group list and keeps it current by polling. initData loads the list
 * behind a progress dialog and schedules a REFRESHDATA message 4000 ms later. mHandler answers
 * that message with updata, which reloads silently, updates the existing adapter in place and
 * reschedules itself while isRefresh is true. onResume turns polling on and calls updata at once,
 * while onPause and onDestroy turn it off. Users whose stored type is empty get no load, only a
 * toast.
 */
package com.zalvovan.education.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.chat.MyChatActivity;
import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.interaction.activity.NewlyBuildGroupGuiOneActivity;
import com.zalvovan.education.home.interaction.bean.InteractionMsgBean;
import com.zalvovan.education.school.adapter.InteractionListAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.PullDownView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名：MyInteractionActivity
 * 描述：好友页面
 *
 */
@SuppressLint("HandlerLeak")
public class MyInteractionActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_title;
	private Context context;
	private ImageView iv_top_right;
	private ListView lv_list;
	private SharePreferenceUtil sp;// 共享参数
	private TextView tv_isno;
	private PullDownView pullDownView;
	private RelativeLayout rl_top_right;

	/**
	 * The what code of the only message this screen posts to mHandler. The delay between polls is
	 * the 4000 ms given where the message is sent.
	 */
	private final int REFRESHDATA = 3000;
	/**
	 * Shared by the adapter and the click handler. updata refills this same list in place, so the
	 * adapter and the click positions keep pointing at it.
	 */
	ArrayList<InteractionMsgBean> beans;
	/**
	 * Only updata reads this flag, and initData schedules a refresh regardless of it. After
	 * onPause, a message that is already queued can still fire, run updata once, and then end the
	 * chain because the flag is false.
	 */
	private boolean isRefresh = true;// 是否刷新界面
	private InteractionListAdapter interactionListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_interaction);
		initStateBarHeight();
		context = MyInteractionActivity.this;
		sp = Utils.getSharePreferenUser(context);
		initView();
		// Reads the same user preferences as the field. For an empty type no request is sent here,
		// and onResume also returns early, so polling never starts.
		SharePreferenceUtil sp = Utils.getSharePreferenUser(MyInteractionActivity.this);
		String spString_type = sp.getString("type", "");
		if (spString_type.isEmpty()) {
			return;
		} else {
			if (NetUtil.isConnected(context)) {
				initData();
			} else {
				Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getString(R.string.interaction_title));
		rl_top_right = (RelativeLayout) findViewById(R.id.rl_top_right);
		iv_top_right = (ImageView) findViewById(R.id.iv_top_right);
		// Only user type "3" gets the add button that opens group creation. A missing type
		// defaults to "-1" and leaves the button hidden. onResume repeats this check, so a type
		// change made while the screen was away is picked up.
		if (sp.getString("type", "-1").equals("3")) {
			rl_top_right.setVisibility(View.VISIBLE);
			rl_top_right.setOnClickListener(this);
			iv_top_right.setImageResource(R.drawable.ic_add_black);
		}
		tv_isno = (TextView) findViewById(R.id.tv_isno);
		lv_list = (ListView) findViewById(R.id.lv_listview);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, MyChatActivity.class);
				if (!Utils.isEmpty(beans.get(position).getName())) {
					intent.putExtra("title", beans.get(position).getName());
				} else {
					intent.putExtra("title", beans.get(position).getName());
				}
				// The chat screen receives the row's userid as fid, together with its type, group
				// author and name. position indexes beans, which matches the rows because the
				// adapter shares that list.
				intent.putExtra("fid", beans.get(position).getUserid());
				intent.putExtra("type", beans.get(position).getType());
				intent.putExtra("groupAuthor", beans.get(position).getAuthor());
				intent.putExtra("username", beans.get(position).getName());
				context.startActivity(intent);
			}
		});
		pullDownView = (PullDownView) findViewById(R.id.pulldownview);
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
		params.addQueryStringParameter("s", "chat/index");
		params.addQueryStringParameter("type", sp.getString("type", null));
		params.addQueryStringParameter("userId", sp.getString("uid", ""));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				showDefaultProgressDialog(context, getString(R.string.loading));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDefaultProgressDialog();
				// A failure is only logged. The refresh scheduled below still goes out, so a later
				// poll retries.
				LogUtil.s("获取互动好友列表失败:" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDefaultProgressDialog();
				if (pullDownView != null)
					pullDownView.endUpdate();
				String result = responseInfo.result;
				LogUtil.s("好友列表数据:" + result);
				try {
					JSONObject object = new JSONObject(result);
					// getInt throws when status is missing, which lands in the catch and only
					// prints the trace. Any status other than 200 and 204 leaves the screen as it
					// was.
					int status = object.getInt("status");
					if (status == 200) {
						tv_isno.setVisibility(View.GONE);
						lv_list.setVisibility(View.VISIBLE);
						String data = object.getString("data");
						beans = ParseData.getInteractionBeans(data);
						interactionListAdapter = new InteractionListAdapter(context, beans);
						lv_list.setAdapter(interactionListAdapter);
					} else if (status == 204) {
						tv_isno.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// keep a single pending refresh
		mHandler.removeMessages(REFRESHDATA);
		Message message = new Message();
		message.what = REFRESHDATA;
		// Scheduled right after the asynchronous request is sent rather than when it completes, so
		// the 4000 ms count starts at send time.
		mHandler.sendMessageDelayed(message, 4000);
	}

	/**
	 * 更新数据列表
	 */
	private void updata() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "chat/index");
		params.addQueryStringParameter("type", sp.getString("type", null));
		params.addQueryStringParameter("userId", sp.getString("uid", ""));
		// Same request as initData but with no progress dialog and no pull-down handling, so
		// background polls are not visible to the user. Failures are dropped, and the next
		// scheduled poll tries again.
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.school.example/wwwroot/api.php", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				LogUtil.s("updata好友列表数据:" + result);

				try {
					JSONObject object = new JSONObject(result);
					int status = object.getInt("status");
					if (status == 200) {
						tv_isno.setVisibility(View.GONE);
						lv_list.setVisibility(View.VISIBLE);
						String data = object.getString("data");
						ArrayList<InteractionMsgBean> beans2 = ParseData.getInteractionBeans(data);
						// When a list and an adapter already exist, their contents are swapped in
						// place and the adapter is notified. Otherwise both are created here, for
						// example when onResume's first poll answers before initData's response
						// arrives.
						if (null != beans && null != interactionListAdapter) {
							beans.clear();
							beans.addAll(beans2);
							interactionListAdapter.notifyDataSetChanged();
						} else {
							beans = beans2;
							interactionListAdapter = new InteractionListAdapter(context, beans);
							lv_list.setAdapter(interactionListAdapter);
						}
					} else if (status == 204) {
						tv_isno.setVisibility(View.VISIBLE);
						lv_list.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// With isRefresh false after onPause or onDestroy, no new message is posted, which ends
		// the polling chain.
		if(isRefresh){
			// keep a single pending refresh
			mHandler.removeMessages(REFRESHDATA);
			Message message = new Message();
			message.what = REFRESHDATA;
			mHandler.sendMessageDelayed(message, 4000);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_top_right:
			startActivity(new Intent(context, NewlyBuildGroupGuiOneActivity.class));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharePreferenceUtil sp = Utils.getSharePreferenUser(MyInteractionActivity.this);
		String spString_type = sp.getString("type", "");
		if (spString_type.isEmpty()) {
			Toast.makeText(MyInteractionActivity.this, getString(R.string.tourists_visit_no_open), Toast.LENGTH_SHORT).show();
			return;
		}
		// Set before updata so that this call reposts the refresh. Returning from a paused state
		// therefore restarts the chain that onPause stopped.
		isRefresh  = true;
		updata();
		if (sp.getString("type", "-1").equals("3")) {
			rl_top_right.setVisibility(View.VISIBLE);
			rl_top_right.setOnClickListener(this);
		} else {
			rl_top_right.setVisibility(View.GONE);
		}

	}
	@Override
	protected void onPause() {
		super.onPause();
		isRefresh = false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isRefresh = false;
	}
	
	/**
	 * Created during activity construction with the current thread's looper, so handleMessage, and
	 * through it updata's view changes, run on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESHDATA:
				updata();
				break;
			}
		};
	};
}

/*
 * Lets a member pick other members to remove from a group chat. initData fetches the member list
 * for the groupId extra, drops the current user from it, and shows it through
 * DeleteGroupMemberAdapter. getMember later reads the checked flag of each bean in that same list.
 * Tapping next turns the checked members into a JSON array and posts it in the delete request, and
 * the screen closes when the server answers 200.
 */
package com.zalvovan.education.home.interaction.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.file.bean.DeleteGroupMemberBean;
import com.zalvovan.education.school.adapter.DeleteGroupMemberAdapter;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.tree.entity.GroupEntity;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 群成员，删除成员页面
 *
 */
public class DeleteGroupMemberActivity extends BaseActivity implements
		View.OnClickListener {
	private Context context;
	private ListView listView;
	private TextView tv_center_title, tv_next;
	private LinearLayout ll_back;
	private List<DeleteGroupMemberBean> beans;
	/**
	 * Kept from initView so that both requests can read the groupId extra later.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_group_member);
		context = this;
		initView();
		initData();
	}

	private void initView() {
		intent = getIntent();
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_center_title
				.setText(getString(R.string.interaction_delete_group_members_title));
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void initData() {
		// This logs the fid extra, while the request itself sends groupId.
		LogUtil.s("群id:" + intent.getStringExtra("fid"));
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "chat/getGroupInfo");
		params.addQueryStringParameter("groupId",
				intent.getStringExtra("groupId"));
		params.addQueryStringParameter("userId",
				Utils.getSharePreferenUser(context).getString("uid", ""));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://edu.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						LogUtil.s("hehehe:" + result);
						try {
							JSONObject json = new JSONObject(result);
							int status = json.getInt("status");
							if (200 == status) {
								String data = json.getString("data");
								JSONObject json2 = new JSONObject(data);
								// The members sit in a nested JSON string under data, so data is
								// parsed a second time to reach the member field.
								String member = json2.getString("member");

								beans = ParseData
										.getDeleteGroupMember(member);
								// 列表中去掉当前用户自己
								for (int i = 0; i < beans.size(); i++) {
									DeleteGroupMemberBean groupMemberBean = beans
											.get(i);
									String uid = groupMemberBean.getUid();
									if (uid.equals(Utils
											.getSharePreferenUser(context)
											.getString("uid", null))) {
										beans.remove(i);
										break;
									}
								}
								listView.setAdapter(new DeleteGroupMemberAdapter(
										context, beans));
							} else {
								Toast.makeText(context, json.getString("msg"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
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
		case R.id.tv_next:
			String memberString = getMember();
			// getMember returns null when nothing is checked or the list never loaded. In that
			// case no request is sent and a hint is shown instead.
			if (memberString != null) {
				deleteGroupMember(memberString);
			}else {
				Toast.makeText(context, getString(R.string.interaction_delete_group_members_empty_members), Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	/**
	 * Collects the uid and name of each checked bean into a GroupEntity and serializes the list
	 * with Gson. For example, if two of five members are checked, the result is a JSON array of
	 * two objects. If none are checked, it returns null rather than an empty array.
	 */
	private String getMember() {
		List<GroupEntity> entities = new ArrayList<GroupEntity>();
		
		if (beans!=null) {
			for (int i = 0; i < beans.size(); i++) {
				DeleteGroupMemberBean bean = beans.get(i);
				boolean checked = bean.isChecked();
				if (checked) {
					String name = bean.getName();
					String uid = bean.getUid();
					entities.add(new GroupEntity(uid, name));
				}
			}
		}
			
		if (entities.size()>0) {
			Gson gson = new Gson();
			String member = gson.toJson(entities);
			LogUtil.s("**---" + member);
			return member;
		}
		return null;
	}
	private void deleteGroupMember(String userList) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "chat/deleteGroupMember");
		params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", null));
		// userList is the JSON array built by getMember, sent as a single query parameter.
		params.addQueryStringParameter("userList",userList);
		params.addQueryStringParameter("groupId", intent.getStringExtra("groupId"));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu.example/wwwroot/api.php", params	, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// onFailure and onSuccess both dismiss this dialog.
				showDefaultProgressDialog(context, getString(R.string.interaction_group_info_tip_deleting));
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				dismissDefaultProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissDefaultProgressDialog();
				String result = responseInfo.result;
				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("status");
					// The server's msg is shown either way, but only a 200 reply also finishes the
					// activity. On any other status the user can change the selection and try
					// again.
					if (200 == status) {
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
						finish();
					}else {
						Toast.makeText(context, json.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}
}

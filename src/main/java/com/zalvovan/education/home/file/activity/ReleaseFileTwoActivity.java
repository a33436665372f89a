/*
 * Second step of publishing a growth record. It loads the user's classes with their students from
 * the server's comment/getClass action and shows them in an expandable list of Group and Child
 * entries. On next, every checked class is expanded into all of its students, and single checked
 * students are added from classes that are not checked. The result goes to
 * ReleaseFileThreeActivity as UploadStudentBean objects, together with the record type passed
 * through from the first step. Until the load succeeds, groups is null and next reports that no
 * student is chosen.
 */
package com.zalvovan.education.home.file.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.expandable.bean.Child;
import com.zalvovan.education.expandable.bean.Group;
import com.zalvovan.education.home.file.bean.UploadStudentBean;
import com.zalvovan.education.school.adapter.EListAdapter;
import com.zalvovan.education.utils.ActUtils;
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

/**
 * 发布成长档案页面2
 */
public class ReleaseFileTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_center_title;
	private TextView tv_next; // 下一步
	private ExpandableListView listView; // 学生列表
	private SharePreferenceUtil sp;
	private EListAdapter adapter;
	private Context context;
	private String type; //档案的类型

	/**
	 * Set only by a successful load. The adapter and the selection pass in onClick both read the
	 * same Group objects, so check states made in the list are visible there.
	 */
	private ArrayList<Group> groups;//班级信息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releasefiletwo);
		sp = Utils.getSharePreferenUser(this);
		context = this;
		// Registers this screen so that the final step can close it after a successful publish.
		ActUtils.setReleaseFile(ReleaseFileTwoActivity.this);
		initView();
		initData();
	}

	/**
	 * 查看班级下学生情况
	 */
	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "comment/getClass");
		// The server selects the classes by the stored "uid", which is null if that preference key
		// is absent.
		params.addQueryStringParameter("userId", sp.getString("uid", null));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST,
				"http://edu.example/wwwroot/api.php", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog shown here is dismissed in both onFailure and onSuccess.
						showDefaultProgressDialog(context,
								getString(R.string.loading));
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissDefaultProgressDialog();
						Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissDefaultProgressDialog();
						int status;
						String result = arg0.result;
						LogUtil.s("发布成长档案使用的学生:" + result);
						try {
							JSONObject o = new JSONObject(result);
							status = o.getInt("status");
							// Only status 200 fills groups and attaches the adapter; any other
							// status shows the server's "msg" text.
							if (status == 200) {
								String stuString = o.getString("data");
								groups = ParseData
										.getClassStudentBeans(stuString);
								adapter = new EListAdapter(context, groups);
								listView.setAdapter(adapter);
							} else {
								String msg = o.getString("msg");
								Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							// A malformed response leaves groups as it was and only prints the
							// stack trace.
							e.printStackTrace();
						}
						LogUtil.s(result);

					}
				});
	}

	private void initView() {

		// Only stored here and passed through unchanged to the next step.
		type = getIntent().getStringExtra("type");
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_center_title.setVisibility(View.VISIBLE);
		tv_center_title.setText(getString(R.string.growth_archives_post_title));
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		listView = (ExpandableListView) findViewById(R.id.listView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			ActUtils.removeActivity(this);
			break;
		case R.id.tv_next:
			// 收集选中的学生，传递到下个Activity

			ArrayList<UploadStudentBean> list = new ArrayList<UploadStudentBean>();
			if (null != groups) {
				for (int i = 0; i < groups.size(); i++) {
					Group classGroup = groups.get(i);
					// A checked class adds all of its children whether or not each child is
					// checked. For example, class A checked with 3 students plus class B unchecked
					// with 1 of 4 checked gives 4 beans. Duplicates are not removed.
					if (classGroup.getChecked()) {
						LogUtil.s(classGroup.getTitle() + " 班所有学生被选中...");
						Group group = groups.get(i);
						int childrenCount = group.getChildrenCount();
						for (int x = 0; x < childrenCount; x++) {
							Child item = group.getChildItem(x);
							// 该班下学生userid
							String userid = item.getUserid();
							// 该班下学生姓名
							String fullname = item.getFullname();
							list.add(new UploadStudentBean(userid, fullname));
						}
					} else {
						for (int j = 0; j < classGroup.getChildrenCount(); j++) {
							Child c = classGroup.getChildItem(j);
							if (c.getChecked()) {
								LogUtil.s(c.getFullname() + "被选中...");
								// 该班下学生userid
								String userid = c.getUserid();
								// 该班下学生姓名
								String fullname = c.getFullname();
								list.add(new UploadStudentBean(userid, fullname));
							}
						}
					}
				}

			}
			// An empty selection, including the case where groups never loaded, shows a message
			// and stays on this screen.
			if (list.size() > 0) {
				Intent intent = new Intent(this, ReleaseFileThreeActivity.class);
				intent.putExtra("list", list);
				intent.putExtra("type", type);
				//是否全选标签 0表示未全选
				intent.putExtra("isCheckAll", "0");
				startActivity(intent);
			} else {
				Toast.makeText(context,
						getString(R.string.growth_archives_empty_file_student),
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from the ActUtils registry after the system back action finishes it.
		ActUtils.removeActivity(this);
	}

}

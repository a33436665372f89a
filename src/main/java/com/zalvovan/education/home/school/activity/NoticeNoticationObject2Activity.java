/*
 * Lets the user pick notification recipients from a tree of groups fetched for the current user,
 * then hands the chosen uids back to the calling screen. initData loads the tree into datas and
 * sets it on the expandable list. When the top-right confirm button is tapped, getSelect reads the
 * checked state back from the leaf entries. The result goes out with result code 100 and the
 * activity finishes; with nothing checked it stays open and shows a toast instead.
 */
package com.zalvovan.education.home.school.activity;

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
import com.zalvovan.tree.entity.ChildEntity;
import com.zalvovan.tree.adapter.ParentAdapter;
import com.zalvovan.tree.entity.ParentEntity;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.tree.entity.MyEntity;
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

public class NoticeNoticationObject2Activity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private TextView tv_title;
	private TextView tv_top_right;

	private ExpandableListView eListView;
	private Context mContext;
	private Gson gson;

	/**
	 * Tree from the last successful response; it is null until one arrives, and getSelect does
	 * nothing while it is null.
	 */
	private List<ParentEntity> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticeniticationobject2);
		mContext = this;
		gson = new Gson();
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getString(R.string.relese_notice_notification_object));
		tv_top_right = (TextView) findViewById(R.id.tv_top_right);
		tv_top_right.setVisibility(View.VISIBLE);
		tv_top_right.setText(getString(R.string.comm_sure));
		tv_top_right.setOnClickListener(this);
		eListView = (ExpandableListView) findViewById(R.id.elistView);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/publishObjectCateForGrade");
		// The stored uid defaults to null here rather than to an empty string.
		params.addQueryStringParameter("userId", Utils.getSharePreferenUser(mContext).getString("uid", null));
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php", params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String result = arg0.result;
				LogUtil.s("*/" + result);
				// The tree is replaced only for a non-empty body with status 200 and non-empty
				// data; any other response leaves the list as it was.
				if (!Utils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						int status = obj.optInt("status", 0);
						if (status == 200) {
							String data = obj.optString("data", "");
							if (!Utils.isEmpty(data)) {
								datas = ParseData.getAddressBook(data);
								eListView.setAdapter(new ParentAdapter(mContext, datas));
								LogUtil.s("shenme a" + datas.size());
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}
		});
	}

	/**
	 * The confirm button closes the screen only when at least one recipient is checked.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		case R.id.tv_top_right:
			getSelect();
			break;
		}

	}

	/**
	 * Walks every parent, child and leaf entry and collects the uids of checked leaves in tree
	 * order. For example, two checked leaves give a JSON array of two uids and a dataNum of "2".
	 */
	private void getSelect() {
		List<String> list = new ArrayList<String>();
		if (datas != null) {
			for (int i = 0; i < datas.size(); i++) {
				List<ChildEntity> childs = datas.get(i).getChilds();
				ChildEntity child = null;
				for (int j = 0; j < childs.size(); j++) {
					child = childs.get(j);
				List<MyEntity> myEntities = child.getChildNames();
				for (int k = 0; k < myEntities.size(); k++) {
					MyEntity me = myEntities.get(k);
					if (me.getChecked()) {
						list.add(me.getUid());
					}
				}
				}
			}
			// The caller receives the uid JSON under schoolData and the count, as a string, under
			// dataNum.
			if (list.size() > 0) {
				String data = gson.toJson(list);
				LogUtil.s("data:" + data);
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("schoolData", data);
				b.putString("dataNum", "" + list.size());
				i.putExtras(b);
				this.setResult(100, i);
				finish();
			} else {
				Toast.makeText(NoticeNoticationObject2Activity.this, getString(R.string.relese_notice_empty_notification_object), Toast.LENGTH_SHORT).show();
			}
		}
	}
}

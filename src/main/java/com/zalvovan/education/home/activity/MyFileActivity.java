/*
 * Shows the growth-archives list for signed-in users. onCreate sets the title and the list, then
 * fills the list from MyTestData.getFileContentBeans() only when the stored user type is
 * non-empty. onResume repeats that type check and shows the not-open toast for an empty type, so
 * such a user sees an empty list plus the message on every return.
 */
package com.zalvovan.education.home.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.school.adapter.FileContentAdapter;
import com.zalvovan.education.utils.MyTestData;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.MyListView;

public class MyFileActivity extends BaseActivity {

	private TextView tv_title;
	private MyListView lv_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_file);
		initStateBarHeight();
		initView();
		SharePreferenceUtil sp = Utils.getSharePreferenUser(MyFileActivity.this);
		String spString_type = sp.getString("type", "");
		// An empty type, which is also the default when the key is missing, leaves the list
		// without any adapter.
		if (spString_type.isEmpty()) {
			return;
		} else {
			initData();
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_center_title);
		tv_title.setText(getString(R.string.growth_archives_title));
		lv_listview = (MyListView) findViewById(R.id.lv_list);
		lv_listview.setFocusable(false);
	}

	private void initData() {
		lv_listview.setAdapter(new FileContentAdapter(MyFileActivity.this, MyTestData.getFileContentBeans()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharePreferenceUtil sp = Utils.getSharePreferenUser(MyFileActivity.this);
		String spString_type = sp.getString("type", "");
		if (spString_type.isEmpty()) {
			Toast.makeText(MyFileActivity.this, getString(R.string.tourists_visit_no_open), Toast.LENGTH_SHORT).show();
			return;
		}
	}

	
}

/*
 * First step of posting a growth-archive entry: the user picks a category and whether the post is
 * for everyone. The radio listener keeps the chosen label in typeContent, and the checkbox
 * listener keeps isAllCheck. Next maps the label to a type code. It opens the people-picker step
 * when not global, or goes straight to the compose step when global, passing "type" and
 * "isCheckAll". The activity registers with ActUtils on create and removes itself on back.
 */
package com.zalvovan.education.home.file.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.ActUtils;
import com.zalvovan.education.utils.LogUtil;

/**
 * 发布文件 第一步
 */
public class ReleaseFileOneActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tv_center_title;
	private Context context;
	private LinearLayout ll_back;
	private RadioGroup rg_type;
	private TextView tv_next;
	private CheckBox cb_all;

	private String typeContent;// 当前选中的type
	/**
	 * Starts true and is pushed into the checkbox before its listener is attached, so the initial
	 * state fires no change event.
	 */
	private boolean isAllCheck = true;// 是否全局
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_releasefile);
		context = this;
		// Registered so later steps can find this activity through ActUtils; both back paths
		// remove it again.
		ActUtils.setReleaseFile(this);
		initView();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setVisibility(View.VISIBLE);
		ll_back.setOnClickListener(this);
		tv_center_title = (TextView) findViewById(R.id.tv_center_title);
		tv_center_title.setVisibility(View.VISIBLE);
		tv_center_title.setText(getString(R.string.growth_archives_post_title));
		rg_type = (RadioGroup) findViewById(R.id.rg_type);
		rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stores the checked button's visible text; typeChange later compares it against
				// the category strings.
				int RadioButtonId = rg_type.getCheckedRadioButtonId();// 得到rg_Radio选中项的id
				// 得到choiceRadioButton选中项
				RadioButton choiceRadioButton = (RadioButton) findViewById(RadioButtonId);
				// 将choiceRadioButton选中项上字符串保存到typeContent
				typeContent = choiceRadioButton.getText().toString();

			}
		});
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		cb_all = (CheckBox) findViewById(R.id.cb_all);
		cb_all.setChecked(isAllCheck);
		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (cb_all.isChecked()) {// 是全局
					isAllCheck = true;
				} else {
					isAllCheck = false;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			ActUtils.removeActivity(this);
			break;
		case R.id.tv_next:
			// typeChange never returns null, so both type != null checks pass. With no category
			// picked yet, type is "1".
			String type = typeChange(typeContent);
			LogUtil.s(isAllCheck + type);
			if (!isAllCheck) {// 是单个人
				if (type != null) {// 下一步到选择人界面
					Intent intent = new Intent(context,
							ReleaseFileTwoActivity.class);
					intent.putExtra("type", type);
					// "isCheckAll" is sent as a string flag, "0" for chosen recipients and "1" for
					// everyone.
					intent.putExtra("isCheckAll", "0");
					startActivity(intent);
				}
			} else {// 是全局
				if (type != null) {// 直接下一步到编写信息界面
					Intent intent = new Intent(context,
							ReleaseFileThreeActivity.class);
					intent.putExtra("type", type);
					intent.putExtra("isCheckAll", "1");
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the label to a category code. No selection (null) gives "1", matching labels give "1"
	 * to "4", and an unmatched label gives "0". Example: the "activity" label yields "2".
	 */
	private String typeChange(String typeContent2) {
		if (typeContent2 != null) {
			String s = "0";
			if (typeContent2.equals(getString(R.string.growth_archives_type_study))) {
				s = "1";
			} else if (typeContent2.equals(getString(R.string.growth_archives_type_activity))) {
				s = "2";
			} else if (typeContent2.equals(getString(R.string.growth_archives_type_achievement))) {
				s = "3";
			} else if (typeContent2.equals(getString(R.string.growth_archives_type_life))) {
				s = "4";
			}
			return s;
		} else {
			return "1";
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActUtils.removeActivity(this);
	};
}

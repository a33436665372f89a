/*
 * Activity that offers recharge choices and returns the pick to its caller through setResult with
 * a "result" extra. Every exit path reports RESULT_OK, so the caller can tell the choices apart
 * only by the string, where "" means nothing was chosen.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;

/**
 * 选择门诊还是住院充值
 * 
 */

public class SelectPicPopupWindow extends Activity implements
		View.OnClickListener {

	// Intent
	Intent intent = new Intent();

	private TextView btn_outpatient; // 门诊
	private TextView btn_hospitalization; // 住院
	private TextView btn_cancel; // 确认
	private View lineView;
	private String state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_alert_dialog);
		state = getIntent().getStringExtra("state");
		btn_outpatient = (TextView) findViewById(R.id.btn_outpatient);
		btn_hospitalization = (TextView) findViewById(R.id.btn_hospitalization);
		// This id comes from a different R class than the other views, and onClick matches it
		// against that same class.
		btn_cancel = (TextView) findViewById(com.zalvovan.education.R.id.btn_cancel);
		lineView = findViewById(R.id.view_hospitalization);

		btn_outpatient.setOnClickListener(this);
		btn_hospitalization.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);

		// 如果是诊后结算，只展示确认
		if ("0".equals(state)) {
			// With state "0" both the hospitalization option and its divider are removed, leaving
			// only the outpatient and confirm buttons.
			lineView.setVisibility(View.GONE);
			btn_hospitalization.setVisibility(View.GONE);
		}

	}

	/*
	 * 点击窗口外关闭窗口
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Fires for touches that no child view consumed, such as taps outside the dialog content,
		// and returns an empty result.
		intent.putExtra("result", "");
		// 回传空结果
		setResult(RESULT_OK, intent);
		finish();

		return true;
	}

	// 各开窗事件的动作
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_outpatient: // 门诊

			intent.putExtra("result", "门诊充值");

			break;
		case R.id.btn_hospitalization: // 住院

			intent.putExtra("result", "住院充值");

			break;

		case com.zalvovan.education.R.id.btn_cancel: // 确认
			intent.putExtra("result", "");
			break;

		}
		// 回传选择结果
		setResult(RESULT_OK, intent);
		finish();
	}
}

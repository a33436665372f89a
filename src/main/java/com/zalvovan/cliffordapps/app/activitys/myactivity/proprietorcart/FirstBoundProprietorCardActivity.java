/*
 * Shows a one-time notice before owner card binding. Its button closes this screen and opens
 * BoundProprietorCardActivity, so going back from the binding form does not return to this notice.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.proprietorcart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.zalvovan.cliffordapps.app.R;

/**
 * 初次绑定业主一卡通Activity
 */
public class FirstBoundProprietorCardActivity extends FragmentActivity implements View.OnClickListener{

	private Button bnIknowMyfirstbound;//我知道了
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_firstbunder_proprietorcard);
	
		loadView();
	}

	private void loadView() {
		bnIknowMyfirstbound = (Button) findViewById(R.id.bnIknowMyfirstbound);
		bnIknowMyfirstbound.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnIknowMyfirstbound:
			// finish() only marks this activity to close. The method keeps running, so the intent
			// below is still started.
			finish();
			Intent intent = new Intent(FirstBoundProprietorCardActivity.this,BoundProprietorCardActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	
}

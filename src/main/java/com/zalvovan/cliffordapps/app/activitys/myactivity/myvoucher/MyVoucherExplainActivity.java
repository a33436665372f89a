/*
 * Static explanation screen for vouchers: it only inflates its layout and wires the back row to
 * onBackPressed, so the row closes the screen like the system back key.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.myvoucher;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvovan.cliffordapps.app.R;

public class MyVoucherExplainActivity extends FragmentActivity{
	private LinearLayout llBackMyvoucher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_myvoucher_explain);
		llBackMyvoucher = (LinearLayout) findViewById(R.id.llBackMyvoucher);
		// The layout set just above must contain this id, or findViewById returns null here.
		llBackMyvoucher.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	
}

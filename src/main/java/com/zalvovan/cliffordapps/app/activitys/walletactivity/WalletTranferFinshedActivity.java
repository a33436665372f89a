/*
 * Shows a finished wallet transfer using the phone, name and sum extras. The sure button and the
 * back key take the same path: the default back handling, then ActivityManager's
 * finishAllActivity.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.Activitymanager.ActivityManager;

public class WalletTranferFinshedActivity extends CommonActivity implements View.OnClickListener{

	private TextView targetUserPhone;
	private TextView sum;
	private Button finshedBtn;
	private ImageView icon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_tranfer_finshed);
		bindView();
		initData();
	}
	private void bindView(){
		setTitle("转账详情");
		goBackEnable(true);
		targetUserPhone=(TextView) findViewById(R.id.wallet_transfer_finshed_phone);
		sum=(TextView) findViewById(R.id.wallet_transfer_finshed_sum);
		finshedBtn=(Button) findViewById(R.id.wallet_transfer_finshed_surebtn);
		finshedBtn.setOnClickListener(this);
	}
	private void initData(){
		Bundle bundle=this.getIntent().getExtras();
		if (bundle!=null) {
			// Without extras the views keep their layout text; otherwise, for example, phone 123
			// and name A show as "向123(A)转账".
			targetUserPhone.setText("向"+bundle.get("phone")+"("+bundle.get("name")+")转账");
			sum.setText("¥"+bundle.get("sum"));
		}
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.wallet_transfer_finshed_surebtn:
			// The button reuses onBackPressed so that it ends exactly like the back key.
			onBackPressed();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, so leaving this screen also calls
		// finishAllActivity on the app manager.
		ActivityManager.getAppManager().finishAllActivity();
	}

}

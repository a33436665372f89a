/*
 * Help centre menu screen. onCreate inflates the layout, and loadView binds nine rows and
 * registers the activity itself as their one click listener. onClick then dispatches on the
 * clicked view's id: the back row calls onBackPressed, and each of the other eight rows shows the
 * same short toast message.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.helpcentre;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;

public class MyHelpCentreActivity extends FragmentActivity implements View.OnClickListener{
	private LinearLayout llBackHelpcentre;
	private LinearLayout llShopprocessHelpcentre;
	private LinearLayout llLevelHelpcentre;
	private LinearLayout llPointHelpcentre;
	private LinearLayout llInvoiceHelpcentre;
	private LinearLayout llReturnpolicyHelpcentre;
	private LinearLayout llReturnprocessHelpcentre;
	private LinearLayout llDeliveryserviceHelpcentre;
	private LinearLayout llPayHelpcentre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_helpcentre);
		// Must follow setContentView, because loadView's findViewById lookups need the inflated
		// layout; a missing id would return null and fail at setOnClickListener.
		loadView();
	}

	private void loadView() {
		llBackHelpcentre = (LinearLayout) findViewById(R.id.llBackHelpcentre);
		llShopprocessHelpcentre = (LinearLayout) findViewById(R.id.llShopprocessHelpcentre);
		llLevelHelpcentre = (LinearLayout) findViewById(R.id.llLevelHelpcentre);
		llPointHelpcentre = (LinearLayout) findViewById(R.id.llPointHelpcentre);
		llInvoiceHelpcentre = (LinearLayout) findViewById(R.id.llInvoiceHelpcentre);
		llReturnpolicyHelpcentre = (LinearLayout) findViewById(R.id.llReturnpolicyHelpcentre);
		llReturnprocessHelpcentre = (LinearLayout) findViewById(R.id.llReturnprocessHelpcentre);
		llDeliveryserviceHelpcentre = (LinearLayout) findViewById(R.id.llDeliveryserviceHelpcentre);
		llPayHelpcentre = (LinearLayout) findViewById(R.id.llPayHelpcentre);
		
		// One shared listener means every row reaches onClick, so a new row needs both a
		// registration here and a case in the switch.
		llBackHelpcentre.setOnClickListener(this);
		llShopprocessHelpcentre.setOnClickListener(this);
		llLevelHelpcentre.setOnClickListener(this);
		llPointHelpcentre.setOnClickListener(this);
		llInvoiceHelpcentre.setOnClickListener(this);
		llReturnpolicyHelpcentre.setOnClickListener(this);
		llReturnprocessHelpcentre.setOnClickListener(this);
		llDeliveryserviceHelpcentre.setOnClickListener(this);
		llPayHelpcentre.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
			// Ids are compared as constants from R; views without a case, or not registered in
			// loadView, fall to default and do nothing.
			switch (v.getId()) {
			case R.id.llBackHelpcentre:
				// The back row behaves like the system back key.
				onBackPressed();
				break;
			case R.id.llShopprocessHelpcentre:
				// Every feature row from here down shows this identical short toast and otherwise
				// does nothing.
				Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llLevelHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llPointHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llInvoiceHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llReturnpolicyHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llReturnprocessHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llDeliveryserviceHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			case R.id.llPayHelpcentre:Toast.makeText(this, "该功能正在开发中，敬请期待哦。。。", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
	}
}

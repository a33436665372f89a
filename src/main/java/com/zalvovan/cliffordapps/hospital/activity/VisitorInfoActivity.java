/*
 * Shows a patient contact's name, phone, relationship and card from intent extras. When the title
 * bar's edit icon is tapped, it passes the same six extras on to VisitorEditActivity.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

public class VisitorInfoActivity extends TitleActivity {
	private TextView sickName_tv, sickPhone_tv, sickShip_tv, sickCard_tv;

	private String userName, userPhone, userShip, userCard;
	private String contactId, registerUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor_info);
		init();
	}
	
	private void init(){
		setTitle("就诊人信息");
		showBackwardView(R.string.text_back, true);
		// The forward slot shows an edit icon, and tapping it reaches onForward.
		showForwardDrawableView(R.drawable.icon_edit_white, true);
		
		userName = getIntent().getStringExtra(
				"userName");
		userPhone = getIntent().getStringExtra(
				"userPhone");
		userShip = getIntent().getStringExtra(
				"userShip");
		userCard = getIntent().getStringExtra(
				"userCard");
		// contactId and registerUserId are not displayed. They are kept only to pass on to the
		// edit screen.
		contactId = getIntent()
				.getStringExtra("contactId");
		registerUserId = getIntent().getStringExtra(
				"registerUserId");
		
		sickName_tv = (TextView) findViewById(R.id.item_visitor_info_sick_name);
		sickPhone_tv = (TextView) findViewById(R.id.item_visitor_info_sick_phone);
		sickShip_tv = (TextView) findViewById(R.id.item_visitor_info_ship_spinner);
		sickCard_tv = (TextView) findViewById(R.id.item_visitor_info_sick_card);
		sickName_tv.setText(userName);
		sickPhone_tv.setText(userPhone);
		sickShip_tv.setText(userShip);
		sickCard_tv.setText(userCard);
	}
	
	@Override
	protected void onForward(View v) {
		// Forwards the values exactly as received, not re-read from the views, under the extra
		// keys VisitorEditActivity reads.
		Intent dataIntent = new Intent();
		dataIntent.putExtra("userName", userName);
		dataIntent.putExtra("userPhone", userPhone);
		dataIntent.putExtra("userShip", userShip);
		dataIntent.putExtra("contactId", contactId);
		dataIntent.putExtra("registerUserId",
				registerUserId);
		dataIntent.putExtra("userCard", userCard);
		dataIntent.setClass(VisitorInfoActivity.this,
				VisitorEditActivity.class);
		startActivity(dataIntent);
	}

}

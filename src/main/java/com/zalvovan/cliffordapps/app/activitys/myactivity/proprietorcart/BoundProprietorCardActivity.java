/*
 * Collects a door number and an owner card number for binding an owner card. onCreate inflates the
 * layout, and loadView wires the confirm button and the back row to this activity's onClick. On
 * confirm, the two fields are checked in order, and the first empty one shows a toast and returns.
 * When both are filled, the handler breaks out of the switch.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity.proprietorcart;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvovan.cliffordapps.app.R;

/**
 * 绑定业主一卡通Activity
 */
public class BoundProprietorCardActivity extends FragmentActivity implements View.OnClickListener{


    private LinearLayout llBackMyBoundCard;//返回
    private EditText etDoorNOMyboundcard;//门牌号
    private EditText etCardNOMyboundcard;//业主卡号
    private Button bnConfirmMyboundcard;//确认绑定

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_bound_proprietorcard);
        
        loadView();
    }

	private void loadView() {
		llBackMyBoundCard = (LinearLayout) findViewById(R.id.llBackMyBoundCard);
		etDoorNOMyboundcard = (EditText) findViewById(R.id.etDoorNOMyboundcard);
		etCardNOMyboundcard = (EditText) findViewById(R.id.etCardNOMyboundcard);
		bnConfirmMyboundcard = (Button) findViewById(R.id.bnConfirmMyboundcard);
		
		bnConfirmMyboundcard.setOnClickListener(this);
		llBackMyBoundCard.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnConfirmMyboundcard:
			// Prepending "" turns the Editable into a String. The check is an exact match on "",
			// so a field holding only spaces counts as filled.
			String doorNO = "" +etDoorNOMyboundcard.getText();
			String cardNO = "" +etCardNOMyboundcard.getText();
			
			if(doorNO.equals("")){
				Toast.makeText(BoundProprietorCardActivity.this, "请输入门牌号。", Toast.LENGTH_SHORT).show();
				return;
			}else if(cardNO.equals("")){
				Toast.makeText(BoundProprietorCardActivity.this, "请输入业主卡号。", Toast.LENGTH_SHORT).show();
				return;
			}
			
			break;

		case R.id.llBackMyBoundCard:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
}

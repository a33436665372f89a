/*
 * Screen titled "充值记录" with a single button that opens VisitorAddActivity with extras isRecharge
 * "1" and type "1". The button does not finish this activity, so it stays on the back stack under
 * the add-visitor screen.
 */
package com.zalvovan.cliffordapps.hospital.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.hospital.util.TitleActivity;

public class RechargeNullActivity extends TitleActivity {
    private Button addBtn;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_null);
        init();
    }

    public void init() {
        setTitle("充值记录");
        showBackwardView(R.string.text_back, true);
        showForwardView(R.string.text_forward, false);
        addBtn = (Button) this.findViewById(R.id.item_recharge_null_add_user_button);
        addBtn.setOnClickListener(new addBtnOnlick());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.zalvovan.education.R.menu.main, menu);
        return true;
    }

    class addBtnOnlick implements View.OnClickListener {
        @Override public void onClick(View v) {
            Intent it = new Intent();
            // isRecharge "1" and type "1" are the values this screen passes to VisitorAddActivity,
            // unlike the type "0" used by the menu's first button.
            it.putExtra("isRecharge", "1");
            it.putExtra("type", "1");
            it.setClass(RechargeNullActivity.this, VisitorAddActivity.class);
            startActivity(it);
        }
    }
}

/*
 * Result screen after a repair request, where both the Complete button and back navigation lead to
 * the home tab screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.homeactivity.HomeTabActivity;

public class PublicRepairSuceessActivity extends CommonActivity implements View.OnClickListener {

    private Button btnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_repair_suceess);
        setTitle("结果");
        goBackEnable(true);
        setActionBarStyle(this, ActionBarStyle.WHITE);

        btnComplete = (Button) findViewById(R.id.btnComplete);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. The intent then brings up HomeTabActivity, and
        // FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing home instance in its task.
        super.onBackPressed();
        Intent intent = new Intent(PublicRepairSuceessActivity.this, HomeTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnComplete:
                // Complete reuses the back path, so both ways out reach home in the same way.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}

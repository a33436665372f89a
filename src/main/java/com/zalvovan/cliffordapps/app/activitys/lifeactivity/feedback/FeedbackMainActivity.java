/*
 * Shows two entries. The form entry forwards the user's communityId and the caller's dictid as
 * extras; the other opens the record list with no extras.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.MyApplication;

/**
 * 意见反馈 entry (menu key "Feedback", 我的 page): leads to the feedback form and to the record of
 * earlier feedback. The form is sent for the user's own community (communityid); dictid, the
 * feedback kind, is passed on when the caller gives one.
 */
public class FeedbackMainActivity extends CommonActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_main);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        goBackEnable(true, R.drawable.back_icon);
        setTitle("意见反馈");
        findViewById(R.id.llFeedbackMainSub).setOnClickListener(this);
        findViewById(R.id.llFeedbackMainRecord).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Only the form entry sets extras. Any other click, which here means the record entry,
        // opens the list plainly.
        if (v.getId() == R.id.llFeedbackMainSub) {
            intent.setClass(this, FeedbackSubActivity.class);
            intent.putExtra("communityid", MyApplication.getInstance().getUserInfo().getCommunityId());
            // When the caller gives no dictid, the extra is passed on as null.
            intent.putExtra("dictid", getIntent().getStringExtra("dictid"));
        } else {
            intent.setClass(this, FeedbackRecordListActivity.class);
        }
        startActivity(intent);
    }
}

/*
 * Last step of group creation. It shows the new group's name from the "group_name" extra followed
 * by a success message. Both the next and back buttons simply close the screen. The earlier steps
 * finish themselves when moving forward, so closing here leaves none of them in the back stack.
 */
package com.zalvovan.education.home.interaction.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;

/**
 * 建群完成界面
 */
public class NewlyBuildGroupThreeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_next;
    private TextView tv_msg;
    private TextView tv_center_title;
    private LinearLayout ll_back;

    private String groupName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newlybuildgroupthree);

        initView();
    }

    private void initView() {
        groupName = getIntent().getStringExtra("group_name");
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.interaction_create_group_title));
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // A null extra would show the text "null" before the message, because string concatenation
        // converts it.
        tv_msg.setText(groupName + getString(R.string.interaction_create_tip_create_success));
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                finish();
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }
}

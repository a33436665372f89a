/*
 * First step of group creation. It asks for a group name and, if the trimmed name is not empty,
 * passes it as "group_name" to the member-selection step. It then finishes itself, so going back
 * from later steps skips it. An empty name only shows a toast.
 */
package com.zalvovan.education.home.interaction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;
import com.zalvovan.education.utils.Utils;

/**
 * 新建群组1
 */
public class NewlyBuildGroupGuiOneActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Name input, read only when next is tapped.
     */
    private EditText et;
    private TextView tv_next;
    private TextView tv_center_title;
    private LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newbuildgroupguideone);

        initView();
    }

    private void initView() {

        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        ll_back.setVisibility(View.VISIBLE);

        tv_center_title = (TextView) findViewById(R.id.tv_center_title);
        tv_center_title.setText(getString(R.string.interaction_create_group_title));
        et = (EditText) findViewById(R.id.et_name);
        tv_next = (TextView) findViewById(R.id.tv_next);

        tv_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Trimming means a name made only of spaces is rejected, and surrounding spaces
                // never reach the next step.
                String name = et.getText().toString().trim();
                if (!Utils.isEmpty(name)) {
                    Intent intent = new Intent(this,NewlyBuildGroupTwoActivity.class);
                    intent.putExtra("group_name", name);
                    startActivity(intent);
                    finish();
                }else
                    Toast.makeText(this,getString(R.string.interaction_create_empty_name),Toast.LENGTH_SHORT).show();

                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }

    }
}

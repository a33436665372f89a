/*
 * Shows the educational resources page: it inflates its layout and sets a fixed title in the
 * shared top-bar TextView, loading no data and handling no clicks.
 */
package com.zalvovan.education.home.school.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.education.BaseActivity;
import com.zalvovan.education.R;

/**
 * 我的教育资源
 */

public class MyEducationalActivity extends BaseActivity {


    private LinearLayout llUnOpen;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_educational);
        initView();
    }


    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_center_title);
        tv_title.setText("教育资源");

    }


}

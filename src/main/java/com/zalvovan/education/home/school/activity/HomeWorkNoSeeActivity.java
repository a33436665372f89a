/*
 * Supplies HomeActivitySeeActivity's overrides for the course/noLook list: its title, that action,
 * ParseData.getHomeWorkNoSeeBean as the parser, and false for showReadTime.
 */
package com.zalvovan.education.home.school.activity;

import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.HomeWorkSeeBean;

import org.json.JSONException;

/**
 * 作业未读名单 (course/noLook)。由 HomeWorkAdapter 的"未读"打开，extra id 为作业 id。
 */
public class HomeWorkNoSeeActivity extends HomeActivitySeeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.homework_no_see_title;
    }

    @Override
    protected String getListAction() {
        return "course/noLook";
    }

    /**
     * The parser must match the action, since each reply is read by its own ParseData method.
     */
    @Override
    protected HomeWorkSeeBean parseBean(String data) throws JSONException {
        return ParseData.getHomeWorkNoSeeBean(data);
    }

    @Override
    protected boolean showReadTime() {
        return false;
    }
}

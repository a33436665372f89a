/*
 * Supplies the overrides HomeActivitySeeActivity asks for: a title string, the course/noReply
 * action, ParseData.getHomeWorkNoReplyBean as the parser, and false for showReadTime.
 */
package com.zalvovan.education.home.school.activity;

import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.bean.HomeWorkSeeBean;

import org.json.JSONException;

/**
 * 作业未反馈名单 (course/noReply)。由 HomeWorkAdapter 的"未反馈"打开，extra id 为作业 id。
 */
public class HomeWorkNoReplyActivity extends HomeActivitySeeActivity {

    @Override
    protected int getTitleRes() {
        return R.string.homework_no_reply_title;
    }

    @Override
    protected String getListAction() {
        return "course/noReply";
    }

    @Override
    protected HomeWorkSeeBean parseBean(String data) throws JSONException {
        return ParseData.getHomeWorkNoReplyBean(data);
    }

    /**
     * Same value as HomeWorkNoSeeActivity; the two screens differ only in title, action and
     * parser.
     */
    @Override
    protected boolean showReadTime() {
        return false;
    }
}

/*
 * One campus notice row with id, title, summary and create_time as Strings, filled by Gson and
 * read through getters only.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 校园通知列表项 (campus/getPublishInfo).
 */
public class SchoolNoticeDataBean {
    private String id;
    private String title;
    private String summary;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getCreate_time() {
        return create_time;
    }
}

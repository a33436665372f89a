/*
 * Gson target for one questionnaire entry, with six String fields and getters only, so it cannot
 * change after parsing and any field missing from the reply stays null.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 问卷 (question/index, Gson).
 */
public class QuestionBean {
    private String id;
    private String title;
    private String name;
    private String content;
    private String add_time;
    private String view;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getView() {
        return view;
    }
}

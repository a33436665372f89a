/*
 * An immutable pair of an id and a title, both set at construction and read through getters.
 */
package com.zalvovan.education.home.school.bean;

public class ExmListBean {

    private String id;
    private String title;

    public ExmListBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

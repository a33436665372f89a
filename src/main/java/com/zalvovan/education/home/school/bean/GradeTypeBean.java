/*
 * Holds a single title string, set through either constructor or setTitle and read with getTitle.
 */
package com.zalvovan.education.home.school.bean;

public class GradeTypeBean {
    private String title;

    public GradeTypeBean(String title) {
        this.title = title;
    }

    public GradeTypeBean() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

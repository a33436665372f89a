/*
 * An immutable pair of sub_id and sub_name set in the constructor. There are no setters, so a new
 * value needs a new instance.
 */
package com.zalvovan.education.home.school.bean;

public class GradeSubjectBean {

    private String sub_id;
    private String sub_name;

    public GradeSubjectBean(String sub_id, String sub_name) {
        this.sub_id = sub_id;
        this.sub_name = sub_name;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }
}

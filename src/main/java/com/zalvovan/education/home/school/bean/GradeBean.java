/*
 * An immutable pair of grade_id and grade_name set in the constructor. There are no setters, so a
 * different grade needs a new instance.
 */
package com.zalvovan.education.home.school.bean;

public class GradeBean {

    private String grade_id;
    private String grade_name;

    public GradeBean(String grade_id, String grade_name) {
        this.grade_id = grade_id;
        this.grade_name = grade_name;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getGrade_name() {
        return grade_name;
    }
}

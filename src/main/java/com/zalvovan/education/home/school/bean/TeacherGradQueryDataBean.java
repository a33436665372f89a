/*
 * Immutable row of student_name, student_number and score, all Strings set once in that order by
 * the constructor; score stays text, so sorting or summing needs parsing first.
 */
package com.zalvovan.education.home.school.bean;

public class TeacherGradQueryDataBean {

    private String student_name;
    private String student_number;
    private String score;

    public TeacherGradQueryDataBean(String student_name, String student_number, String score) {
        this.student_name = student_name;
        this.student_number = student_number;
        this.score = score;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStudent_number() {
        return student_number;
    }

    public String getScore() {
        return score;
    }
}

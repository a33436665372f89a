/*
 * Holds only sortLetters, which is fixed at construction and read through its getter. There is no
 * setter.
 */
package com.zalvovan.education.home.school.bean;

public class GradeGroupMemberBean {

    private String sortLetters;

    public GradeGroupMemberBean(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return sortLetters;
    }
}

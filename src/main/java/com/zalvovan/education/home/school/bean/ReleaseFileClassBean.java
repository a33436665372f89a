/*
 * Groups ReleaseFileStudentBean entries under a name; both fields are set once by the constructor
 * and have no getters here.
 */
package com.zalvovan.education.home.school.bean;

import java.util.ArrayList;

public class ReleaseFileClassBean {

    private String name;
    private ArrayList<ReleaseFileStudentBean> students;

    public ReleaseFileClassBean(String name, ArrayList<ReleaseFileStudentBean> students) {
        this.name = name;
        this.students = students;
    }
}

/*
 * Pairs a name with a checked flag, both set only by the constructor.
 */
package com.zalvovan.education.home.school.bean;

public class ReleaseFileStudentBean {

    private String name;
    private boolean checked;

    public ReleaseFileStudentBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }
}

/*
 * An immutable pair of class_id and class_name set in the constructor. There are no setters, so a
 * different class needs a new instance.
 */
package com.zalvovan.education.home.school.bean;

public class GradeClassBean {

    private String class_id;
    private String class_name;

    public GradeClassBean(String class_id, String class_name) {
        this.class_id = class_id;
        this.class_name = class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }
}

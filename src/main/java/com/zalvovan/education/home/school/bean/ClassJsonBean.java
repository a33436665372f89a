/*
 * Holds a single class id that is fixed in the constructor. This class declares no setter or
 * getter.
 */
package com.zalvovan.education.home.school.bean;

public class ClassJsonBean {

    private String id;

    public ClassJsonBean(String id) {
        this.id = id;
    }
}

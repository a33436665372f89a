/*
 * Immutable record of id, path, name and info set by the constructor; id is stored but has no
 * getter, so only path, name and info can be read.
 */
package com.zalvovan.education.home.school.bean;

public class TeacherTatailBean {

    private String id;
    private String path;
    private String name;
    private String info;

    public TeacherTatailBean(String id, String path, String name, String info) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.info = info;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }
}

/*
 * Pairs a class name with a member list; the caller's list is kept by reference and nothing here
 * reads it.
 */
package com.zalvovan.education.expandable.three.bean;

import java.util.List;

/**
 * 一个班级（cname）的全部老师。
 */
public class MyTeachers {
    private String cname;
    private List<MyGrandSon> members;

    public MyTeachers(String cname, List<MyGrandSon> members) {
        this.cname = cname;
        this.members = members;
    }
}

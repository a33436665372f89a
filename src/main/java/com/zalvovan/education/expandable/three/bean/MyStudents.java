/*
 * Pairs a class name with a member list, kept by reference as passed, with no accessors declared.
 */
package com.zalvovan.education.expandable.three.bean;

import java.util.List;

/**
 * 一个班级（cname）的全部学生。
 */
public class MyStudents {
    private String cname;
    private List<MyGrandSon> members;

    public MyStudents(String cname, List<MyGrandSon> members) {
        this.cname = cname;
        this.members = members;
    }
}

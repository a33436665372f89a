/*
 * Pairs a class name with a member list; the list is stored as passed, not copied, so later
 * changes by the caller show through.
 */
package com.zalvovan.education.expandable.three.bean;

import java.util.List;

/**
 * 一个班级（cname）的全部家长。
 */
public class MyParents {
    private String cname;
    private List<MyGrandSon> members;

    public MyParents(String cname, List<MyGrandSon> members) {
        this.cname = cname;
        this.members = members;
    }
}

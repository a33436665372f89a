/*
 * Holds a uid and a name, set once in the constructor; no accessors are declared.
 */
package com.zalvovan.education.expandable.three.bean;

/**
 * 三级通讯录最底层：一个人（uid, name）。
 */
public class MyGrandSon {
    private String uid;
    private String name;

    public MyGrandSon(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}

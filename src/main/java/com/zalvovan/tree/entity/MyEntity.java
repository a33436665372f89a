/*
 * Keeps one person's fixed uid and name with a mutable checked flag, which the tree adapter's
 * boxes write and callers read back.
 */
package com.zalvovan.tree.entity;

/**
 * One person (uid, name) in the contact tree, checked when picked.
 */
public class MyEntity {
    private String uid;
    private String name;
    private boolean isChecked;

    public MyEntity(String uid, String name) {
        this.uid = uid;
        this.name = name;
        // Every person starts unpicked.
        isChecked = false;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }
}

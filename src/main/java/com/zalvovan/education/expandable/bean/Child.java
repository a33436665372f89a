/*
 * A contact entry with a selection flag: userid, name and fullname are fixed at construction,
 * while isChecked starts false and changes through toggle or setChecked.
 */
package com.zalvovan.education.expandable.bean;

public class Child {

    private String userid;
    private String name;
    private String fullname;

    public Child(String userid, String name, String fullname) {
        this.userid = userid;
        this.name = name;
        this.fullname = fullname;
    }

    public String getUserid() {
        return userid;
    }

    public String getFullname() {
        return fullname;
    }

    private boolean isChecked;

    public void toggle() {
        this.isChecked = !this.isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}

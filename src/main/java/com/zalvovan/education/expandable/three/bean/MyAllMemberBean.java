/*
 * Holds three member lists (teachers, parents, students) plus one check flag for the whole set,
 * which setChecked and toggle change.
 */
package com.zalvovan.education.expandable.three.bean;

import java.util.List;

public class MyAllMemberBean {
    private List<MyTeachers> myTeachers;
    private List<MyParents> myParents;
    private List<MyStudents> myStudents;
    private boolean isChecked;

    /**
     * Leaves all three lists null and isChecked false until the setters are called.
     */
    public MyAllMemberBean(){

    }

    /**
     * Stores the three lists as given, without copying, and starts unchecked.
     */
    public MyAllMemberBean(List<MyTeachers> myTeachers, List<MyParents> myParents, List<MyStudents> myStudents) {
        this.myTeachers = myTeachers;
        this.myParents = myParents;
        this.myStudents = myStudents;
        this.isChecked = false;
    }

    public List<MyTeachers> getMyTeachers() {
        return myTeachers;
    }

    public void setMyTeachers(List<MyTeachers> myTeachers) {
        this.myTeachers = myTeachers;
    }

    public List<MyParents> getMyParents() {
        return myParents;
    }

    public void setMyParents(List<MyParents> myParents) {
        this.myParents = myParents;
    }

    public List<MyStudents> getMyStudents() {
        return myStudents;
    }

    public void setMyStudents(List<MyStudents> myStudents) {
        this.myStudents = myStudents;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Flips the single flag that covers all three lists, not the flags of the members inside them.
     */
    public void toggle() {
        this.isChecked = !this.isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }
}

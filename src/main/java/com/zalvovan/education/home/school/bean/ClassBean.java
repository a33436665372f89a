/*
 * Holds a class's id, cname, grade and sub_id, which are all fixed at construction. It also holds
 * a checked flag, which is the only mutable field. Because it implements Serializable, instances
 * can be put in a Bundle or Intent extra.
 */
package com.zalvovan.education.home.school.bean;

import java.io.Serializable;

public class ClassBean implements Serializable {

    private String id;
    private String cname;
    private String grade;
    private String sub_id;
    /**
     * Changed only by setChecked, which overwrites it. There is no toggle here, unlike
     * ClassObjectBean.
     */
    private boolean checked;

    public ClassBean(String id, String cname, String grade, String sub_id, boolean checked) {
        this.id = id;
        this.cname = cname;
        this.grade = grade;
        this.sub_id = sub_id;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getCname() {
        return cname;
    }

    public String getGrade() {
        return grade;
    }

    public String getSub_id() {
        return sub_id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

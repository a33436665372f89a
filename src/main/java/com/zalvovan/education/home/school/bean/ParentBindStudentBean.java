/*
 * Immutable record of a student's uid, name, face, className and cid, all set by one constructor
 * and read through getters.
 */
package com.zalvovan.education.home.school.bean;

public class ParentBindStudentBean {

    private String uid;
    private String name;
    private String face;
    private String className;
    private String cid;

    public ParentBindStudentBean(String uid, String name, String face, String className, String cid) {
        this.uid = uid;
        this.name = name;
        this.face = face;
        this.className = className;
        this.cid = cid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getFace() {
        return face;
    }

    /**
     * Returns className under the name getClazz; there is no getClassName on this class.
     */
    public String getClazz() {
        return className;
    }

    public String getCid() {
        return cid;
    }
}

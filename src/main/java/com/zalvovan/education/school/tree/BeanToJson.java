/*
 * Wraps one user id; with no getters, only serialisation reads the field.
 */
package com.zalvovan.education.school.tree;

/**
 * One class-notice recipient as sent in the people parameter: Gson writes it as {"uid": "..."}.
 */
public class BeanToJson {
    private String uid;

    public BeanToJson(String uid) {
        this.uid = uid;
    }
}

/*
 * Holds one row of exam results as twelve String values. Each value is filled in through the
 * twelve-argument constructor or the setters and read back through the matching getters. Nothing
 * is parsed, checked or converted here, so numeric-looking entries such as scores, counts and
 * positions stay text, and any arithmetic or comparison is left to the caller.
 */
package com.zalvovan.education.home.school.bean;

public class ExemTotelBean {
    private String subject;
    /**
     * Like every field in this class, this is kept as a String, so an empty or non-numeric value
     * is stored as given and only fails later if a caller parses it.
     */
    private String max_score;
    private String max_score_max;
    private String max_score_avg;
    private String class_sort;
    private String class_count;
    private String class_go;
    private String grade_sort;
    private String grade_count;
    private String grade_go;
    private String remark;
    private String subject_total_score;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMax_score() {
        return max_score;
    }

    public void setMax_score(String max_score) {
        this.max_score = max_score;
    }

    public String getMax_score_max() {
        return max_score_max;
    }

    public void setMax_score_max(String max_score_max) {
        this.max_score_max = max_score_max;
    }

    public String getMax_score_avg() {
        return max_score_avg;
    }

    public void setMax_score_avg(String max_score_avg) {
        this.max_score_avg = max_score_avg;
    }

    public String getClass_sort() {
        return class_sort;
    }

    public void setClass_sort(String class_sort) {
        this.class_sort = class_sort;
    }

    public String getClass_count() {
        return class_count;
    }

    public void setClass_count(String class_count) {
        this.class_count = class_count;
    }

    public String getClass_go() {
        return class_go;
    }

    public void setClass_go(String class_go) {
        this.class_go = class_go;
    }

    public String getGrade_sort() {
        return grade_sort;
    }

    public void setGrade_sort(String grade_sort) {
        this.grade_sort = grade_sort;
    }

    public String getGrade_count() {
        return grade_count;
    }

    public void setGrade_count(String grade_count) {
        this.grade_count = grade_count;
    }

    public String getGrade_go() {
        return grade_go;
    }

    public void setGrade_go(String grade_go) {
        this.grade_go = grade_go;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubject_total_score() {
        return subject_total_score;
    }

    /**
     * Each setter replaces a single field in place, so one instance can be corrected after
     * construction without touching the other eleven values.
     */
    public void setSubject_total_score(String subject_total_score) {
        this.subject_total_score = subject_total_score;
    }

    /**
     * This is the only constructor, so every instance needs all twelve values up front. Arguments
     * map one-to-one onto the fields in declaration order, and passing null leaves that field
     * null.
     */
    public ExemTotelBean(String subject, String max_score, String max_score_max, String max_score_avg, String class_sort, String class_count,
                         String class_go, String grade_sort, String grade_count, String grade_go, String remark, String subject_total_score) {
        // Calls Object's constructor, which Java would also do implicitly, so it has no extra
        // effect.
        super();
        this.subject = subject;
        this.max_score = max_score;
        this.max_score_max = max_score_max;
        this.max_score_avg = max_score_avg;
        this.class_sort = class_sort;
        this.class_count = class_count;
        this.class_go = class_go;
        this.grade_sort = grade_sort;
        this.grade_count = grade_count;
        this.grade_go = grade_go;
        this.remark = remark;
        this.subject_total_score = subject_total_score;
    }
}

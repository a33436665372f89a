/*
 * An immutable row of four strings: subject, score, max and avg. They are set once in the
 * constructor and read through getters. Because they are text, any numeric comparison, such as
 * score against avg, must parse them first.
 */
package com.zalvovan.education.home.school.bean;

public class ExemDetailBean {

    private String subject;
    private String score;
    private String max;
    private String avg;

    public ExemDetailBean(String subject, String score, String max, String avg) {
        this.subject = subject;
        this.score = score;
        this.max = max;
        this.avg = avg;
    }

    public String getSubject() {
        return subject;
    }

    public String getScore() {
        return score;
    }

    public String getMax() {
        return max;
    }

    public String getAvg() {
        return avg;
    }
}

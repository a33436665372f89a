/*
 * An immutable record of title, name, teacher, score and subject strings. All five are set in the
 * constructor, and there are no setters.
 */
package com.zalvovan.education.home.school.bean;

public class ExmDetailBean {

    private String title;
    private String name;
    private String teacher;
    private String score;
    private String subject;

    public ExmDetailBean(String title, String name, String teacher, String score, String subject) {
        this.title = title;
        this.name = name;
        this.teacher = teacher;
        this.score = score;
        this.subject = subject;
    }
}

/*
 * Pairs a person string with a content string. Both are fixed at construction and read through
 * getters.
 */
package com.zalvovan.education.home.school.bean;

public class FileDetailsCommentBean {

    private String person;
    private String content;

    public FileDetailsCommentBean(String person, String content) {
        this.person = person;
        this.content = content;
    }

    public String getPerson() {
        return person;
    }

    public String getContent() {
        return content;
    }
}

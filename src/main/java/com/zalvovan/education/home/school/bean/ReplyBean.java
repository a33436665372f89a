/*
 * Immutable triple of replyPerson, commentPerson and replyContent, set once in that order by the
 * constructor and read through getters; all three are Strings, so the argument order is not
 * checked.
 */
package com.zalvovan.education.home.school.bean;

public class ReplyBean {

    private String replyPerson;
    private String commentPerson;
    private String replyContent;

    public ReplyBean(String replyPerson, String commentPerson, String replyContent) {
        this.replyPerson = replyPerson;
        this.commentPerson = commentPerson;
        this.replyContent = replyContent;
    }

    public String getReplyPerson() {
        return replyPerson;
    }

    public String getCommentPerson() {
        return commentPerson;
    }

    public String getReplyContent() {
        return replyContent;
    }
}

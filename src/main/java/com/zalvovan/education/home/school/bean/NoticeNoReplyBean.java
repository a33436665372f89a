/*
 * Pairs one notice's id, time, summary and title with a list of NoReply entries, each built by its
 * constructor. Only summary, title and the list can be read from outside, and remind is the one
 * field that can change after construction.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class NoticeNoReplyBean {

    private String id;
    private String create_time;
    private String summary;
    private String title;
    private List<NoReply> noReplies;

    public NoticeNoReplyBean(String id, String create_time, String summary, String title, List<NoReply> noReplies) {
        this.id = id;
        this.create_time = create_time;
        this.summary = summary;
        this.title = title;
        this.noReplies = noReplies;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public List<NoReply> getNoReplies() {
        return noReplies;
    }

    public static class NoReply {

        private String name;
        private String telNumber;
        private String uid;
        private String remind;

        public NoReply(String name, String telNumber, String uid, String remind) {
            this.name = name;
            this.telNumber = telNumber;
            this.uid = uid;
            this.remind = remind;
        }

        public String getName() {
            return name;
        }

        public String getTelNumber() {
            return telNumber;
        }

        public String getUid() {
            return uid;
        }

        public String getRemind() {
            return remind;
        }

        /**
         * The only setter here, so the remind value of a single entry can be updated in place
         * without rebuilding the list.
         */
        public void setRemind(String remind) {
            this.remind = remind;
        }
    }
}

/*
 * Holds a notice's id, time, summary and title together with a list of Reply entries, each holding
 * name, contens and reply_time set once in its constructor. Nothing in this file can change after
 * construction.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class NoticeReplyBean {

    private String id;
    private String create_time;
    private String summary;
    private String title;
    private List<Reply> replys;

    public NoticeReplyBean(String id, String create_time, String summary, String title, List<Reply> replys) {
        this.id = id;
        this.create_time = create_time;
        this.summary = summary;
        this.title = title;
        this.replys = replys;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public List<Reply> getReplys() {
        return replys;
    }

    public static class Reply {

        private String name;
        private String contens;
        private String reply_time;

        /**
         * The order is name, then contens, then reply_time; all three are Strings, so a swapped
         * call still compiles.
         */
        public Reply(String name, String contens, String reply_time) {
            this.name = name;
            this.contens = contens;
            this.reply_time = reply_time;
        }

        public String getName() {
            return name;
        }

        public String getContens() {
            return contens;
        }

        public String getReply_time() {
            return reply_time;
        }
    }
}

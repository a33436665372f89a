/*
 * Wraps a list of notices built by hand through constructors rather than filled by reflection.
 * Every Notice takes all fourteen values in one positional call and is then read through getters.
 * Only create_time_format can be changed afterwards, so a formatted time can replace the one the
 * constructor got while the raw create_time stays as it was.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class NewNoticeListBean {

    private List<Notice> noticeList;

    /**
     * Keeps the caller's list object itself, not a copy, so later changes to that list show
     * through getNoticeList.
     */
    public NewNoticeListBean(List<Notice> noticeList) {
        this.noticeList = noticeList;
    }

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public static class Notice {

        private String id;
        private String manage;
        private String title;
        private String summary;
        private String create_time;
        private String view;
        private String schoolname;
        private String author;
        private String isanswer;
        private String create_time_format;
        /**
         * sum, hasReply and notReply are plain ints, so a missing count has to be passed as a
         * number; sum has no getter in this class.
         */
        private int sum;
        private int hasReply;
        private int notReply;
        private String is_read;

        /**
         * The arguments are positional and mostly Strings, so swapping two of them still compiles
         * and stores each value in the other's field; keep the callers' order in step with this
         * list.
         */
        public Notice(String id, String manage, String title, String summary, String create_time, String view, String schoolname, String author, String isanswer, String create_time_format, int sum, int hasReply, int notReply, String is_read) {
            this.id = id;
            this.manage = manage;
            this.title = title;
            this.summary = summary;
            this.create_time = create_time;
            this.view = view;
            this.schoolname = schoolname;
            this.author = author;
            this.isanswer = isanswer;
            this.create_time_format = create_time_format;
            this.sum = sum;
            this.hasReply = hasReply;
            this.notReply = notReply;
            this.is_read = is_read;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreate_time_format() {
            return create_time_format;
        }

        public String getView() {
            return view;
        }

        public String getAuthor() {
            return author;
        }

        public String getIsanswer() {
            return isanswer;
        }

        public int getHasReply() {
            return hasReply;
        }

        public int getNotReply() {
            return notReply;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setCreate_time_format(String create_time_format) {
            this.create_time_format = create_time_format;
        }
    }
}

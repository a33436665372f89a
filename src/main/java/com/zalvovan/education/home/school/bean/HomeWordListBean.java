/*
 * Holds one homework list entry: id, title, the work lines, haspic, hasFeedback, is_read and a
 * Meta of five int counters. Every value is set only in the constructor, and no class here has
 * setters. The work list is stored as the caller's reference, not copied, so later changes to that
 * list show through getWork.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

public class HomeWordListBean {

    private String id;
    private String title;
    private List<String> work;
    private String haspic;
    /**
     * An int, unlike the string flags haspic and is_read, so callers compare it numerically.
     */
    private int hasFeedback;
    private Meta meta;
    private String is_read;

    public HomeWordListBean(String id, String title, List<String> work, String haspic, int hasFeedback, Meta meta, String is_read) {
        this.id = id;
        this.title = title;
        this.work = work;
        this.haspic = haspic;
        this.hasFeedback = hasFeedback;
        this.meta = meta;
        this.is_read = is_read;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getWork() {
        return work;
    }

    public String getHaspic() {
        return haspic;
    }

    public int getHasFeedback() {
        return hasFeedback;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getIs_read() {
        return is_read;
    }

    /**
     * Static nested, so a Meta can be built on its own and passed into the outer constructor.
     */
    public static class Meta {

        private int display;
        private int unread;
        private int read;
        private int unanswer;
        private int answer;

        /**
         * Takes the five counters in the order display, unread, read, unanswer, answer. Since all
         * of them are int, swapping two arguments still compiles.
         */
        public Meta(int display, int unread, int read, int unanswer, int answer) {
            this.display = display;
            this.unread = unread;
            this.read = read;
            this.unanswer = unanswer;
            this.answer = answer;
        }

        public int getDisplay() {
            return display;
        }

        public int getUnread() {
            return unread;
        }

        public int getRead() {
            return read;
        }

        public int getUnanswer() {
            return unanswer;
        }

        public int getAnswer() {
            return answer;
        }
    }
}

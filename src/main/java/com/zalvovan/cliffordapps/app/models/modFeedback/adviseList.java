/*
 * Reads a feedback page reply on the PGCommonMod envelope. content holds hasNext for paging and
 * pagedata for the rows, each with the user's text, time, avatar and pictures beside the reply
 * text and reply time.
 */
package com.zalvovan.cliffordapps.app.models.modFeedback;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * A page of the user's feedback records with the replies.
 */
public class adviseList extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * Tells whether another page exists; this reply carries no page count, so paging goes by
         * this flag.
         */
        private boolean hasNext;
        private List<PagedataBean> pagedata;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        public static class PagedataBean {
            private String adviseid;
            private String a_content;
            private String a_time;
            private String a_reply_content;
            private String a_reply_time;
            private String user_logo;
            /**
             * An int flag, not a boolean, read as sent; the reply text and reply time beside it
             * hold the reply itself.
             */
            private int has_reply;
            /**
             * A list of picture strings that stays null when the reply omits it, so callers check
             * it before iterating.
             */
            private List<String> picList;

            public String getAdviseid() {
                return adviseid;
            }

            public String getA_content() {
                return a_content;
            }

            public String getA_time() {
                return a_time;
            }

            public String getA_reply_content() {
                return a_reply_content;
            }

            public String getA_reply_time() {
                return a_reply_time;
            }

            public String getUser_logo() {
                return user_logo;
            }

            public int getHas_reply() {
                return has_reply;
            }

            public List<String> getPicList() {
                return picList;
            }
        }
    }
}

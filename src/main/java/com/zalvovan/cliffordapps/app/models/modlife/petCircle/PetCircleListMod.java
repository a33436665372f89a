/*
 * Holds one page of pet circle posts as read-only beans, with paging state (current page, total
 * pages and a hasNext flag) next to the list of items. Each item keeps its values as Strings. Only
 * an item's like flag and its like and reply counts can be changed after it is filled.
 */
package com.zalvovan.cliffordapps.app.models.modlife.petCircle;

import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import java.util.List;

/**
 * A page of pet circle posts (getCircleList): content{currentPage, totalPage, hasNext, pagedata}.
 */
public class PetCircleListMod extends PGCommonMod {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private int currentPage;
        private int totalPage;
        /**
         * An unset hasNext reads as false, the same as having no further page.
         */
        private boolean hasNext;
        private List<PagedataBean> pagedata;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public List<PagedataBean> getPagedata() {
            return pagedata;
        }

        /**
         * Also the base class of PetCircleDetailMod.ContentBean, so adding, removing or renaming a
         * field here changes the detail bean too.
         */
        public static class PagedataBean {
            private String c_id;
            private String c_title;
            private String c_detail;
            private String c_date;
            private String c_pic;
            private String t_name;
            private String c_state;
            private String c_state_name;
            private String logoimgurl;
            private String usercode;
            /**
             * The counts and the like flag are Strings, not numbers or booleans, so updating them
             * means parsing and formatting text.
             */
            private String reply_num;
            private String like_num;
            private String is_like;

            public String getC_id() {
                return c_id;
            }

            public String getC_title() {
                return c_title;
            }

            public String getC_detail() {
                return c_detail;
            }

            public String getC_date() {
                return c_date;
            }

            public String getC_pic() {
                return c_pic;
            }

            public String getT_name() {
                return t_name;
            }

            public String getC_state() {
                return c_state;
            }

            public String getC_state_name() {
                return c_state_name;
            }

            public String getLogoimgurl() {
                return logoimgurl;
            }

            public String getUsercode() {
                return usercode;
            }

            public String getReply_num() {
                return reply_num;
            }

            public String getLike_num() {
                return like_num;
            }

            public String getIs_like() {
                return is_like;
            }

            /**
             * The like flag and the two counts are the only values with setters, so a loaded item
             * can be changed in place. Because PetCircleDetailMod.ContentBean inherits these
             * setters, a detail bean can be updated the same way.
             */
            public void setIs_like(String is_like) {
                this.is_like = is_like;
            }

            public void setLike_num(String like_num) {
                this.like_num = like_num;
            }

            public void setReply_num(String reply_num) {
                this.reply_num = reply_num;
            }
        }
    }
}

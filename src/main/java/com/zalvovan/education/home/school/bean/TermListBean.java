/*
 * Maps the meal-fee term list reply: FeeResultBean wraps ContentBean, FeeListContentBean holds the
 * list, and each ListBean carries t_id, t_name, two flags, remind_msg and three dates.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费学期列表 (fee.spring?method=getTermList, Gson).
 */
public class TermListBean extends FeeResultBean<TermListBean.ContentBean> {
    public static class ContentBean extends FeeListContentBean<ContentBean.ListBean> {
        public static class ListBean {
            private String t_id;
            private String t_name;
            /**
             * is_default and mid_pay are Strings, not booleans, so callers compare them as text.
             */
            private String is_default;
            private String remind_msg;
            private String mid_pay;
            /**
             * start_date, end_date and cur_date stay Strings, so any comparison between them must
             * either parse them or compare them as text.
             */
            private String start_date;
            private String end_date;
            private String cur_date;

            public String getT_id() {
                return t_id;
            }

            public String getT_name() {
                return t_name;
            }

            public String getIs_default() {
                return is_default;
            }

            public String getRemind_msg() {
                return remind_msg;
            }

            public String getMid_pay() {
                return mid_pay;
            }

            public String getStart_date() {
                return start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public String getCur_date() {
                return cur_date;
            }
        }
    }
}

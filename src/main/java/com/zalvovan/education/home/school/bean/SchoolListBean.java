/*
 * Maps the meal-fee school list reply: FeeResultBean wraps a ContentBean, FeeListContentBean holds
 * the list, and each element is a ListBean with s_id, s_name and remind_msg.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费学校列表 (fee.spring?method=getSchoolList, Gson).
 */
public class SchoolListBean extends FeeResultBean<SchoolListBean.ContentBean> {
    public static class ContentBean extends FeeListContentBean<ContentBean.ListBean> {
        public static class ListBean {
            private String s_id;
            private String s_name;
            private String remind_msg;

            public String getS_id() {
                return s_id;
            }

            public String getS_name() {
                return s_name;
            }

            public String getRemind_msg() {
                return remind_msg;
            }
        }
    }
}

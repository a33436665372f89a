/*
 * Sets the envelope's content type so that Gson parses the inherited list into ListBean entries
 * with i_id, i_name, fee and remind_msg. fee stays a String as received, so any arithmetic on it
 * needs explicit parsing first.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费缴费项目列表 (fee.spring?method=getItemList, Gson).
 */
public class FeeItemListBean extends FeeResultBean<FeeItemListBean.ContentBean> {
    public static class ContentBean extends FeeListContentBean<ContentBean.ListBean> {
        public static class ListBean {
            private String i_id;
            private String i_name;
            private String fee;
            private String remind_msg;

            public String getI_id() {
                return i_id;
            }

            public String getI_name() {
                return i_name;
            }

            public String getFee() {
                return fee;
            }

            public String getRemind_msg() {
                return remind_msg;
            }
        }
    }
}

/*
 * The nested generics make Gson parse content as ContentBean. Its inherited list holds ListBean
 * entries, each carrying d_id and d_name as strings.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费学部列表 (fee.spring?method=getDepartList, Gson).
 */
public class DepartListBean extends FeeResultBean<DepartListBean.ContentBean> {
    public static class ContentBean extends FeeListContentBean<ContentBean.ListBean> {
        public static class ListBean {
            private String d_id;
            private String d_name;

            public String getD_id() {
                return d_id;
            }

            public String getD_name() {
                return d_name;
            }
        }
    }
}

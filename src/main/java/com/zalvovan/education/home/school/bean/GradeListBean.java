/*
 * The nested generics make Gson parse content as ContentBean. Its inherited list holds ListBean
 * entries carrying g_id and g_name as strings.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费年级列表 (fee.spring?method=getGradeList, Gson).
 */
public class GradeListBean extends FeeResultBean<GradeListBean.ContentBean> {
    public static class ContentBean extends FeeListContentBean<ContentBean.ListBean> {
        public static class ListBean {
            private String g_id;
            private String g_name;

            public String getG_id() {
                return g_id;
            }

            public String getG_name() {
                return g_name;
            }
        }
    }
}

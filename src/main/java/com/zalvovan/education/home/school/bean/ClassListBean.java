/*
 * The nested generics tell Gson the concrete shape. FeeResultBean's content becomes ContentBean,
 * whose inherited list holds ListBean entries with c_id and c_name.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费班级列表 (fee.spring?method=getClassList, Gson).
 */
public class ClassListBean extends FeeResultBean<ClassListBean.ContentBean> {
    public static class ContentBean extends FeeListContentBean<ContentBean.ListBean> {
        public static class ListBean {
            private String c_id;
            private String c_name;

            public String getC_id() {
                return c_id;
            }

            public String getC_name() {
                return c_name;
            }
        }
    }
}

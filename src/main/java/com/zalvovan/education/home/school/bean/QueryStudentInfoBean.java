/*
 * Describes the content part of the meal-fee student-info reply. The envelope comes from
 * FeeResultBean, and its type argument tells Gson to build a ContentBean for that content. Every
 * field is a String, so any id value stays text here.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费学生信息 (fee.spring?method=toQueryStudentInfo, Gson).
 */
public class QueryStudentInfoBean extends FeeResultBean<QueryStudentInfoBean.ContentBean> {
    public static class ContentBean {
        private String g_id;
        private String g_name;
        private String c_id;
        private String c_name;
        private String stu_name;
        private String stu_id;
        private String d_id;

        public String getG_id() {
            return g_id;
        }

        public String getG_name() {
            return g_name;
        }

        public String getC_id() {
            return c_id;
        }

        public String getC_name() {
            return c_name;
        }

        public String getStu_name() {
            return stu_name;
        }

        public String getStu_id() {
            return stu_id;
        }

        public String getD_id() {
            return d_id;
        }
    }
}

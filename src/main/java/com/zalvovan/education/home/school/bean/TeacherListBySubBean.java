/*
 * Maps the reply for the teacher list by subject: ApiDataBean supplies the envelope and a list of
 * DataBean, each with id, name and face as Strings.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 按学科的教师列表 (campus/getTeacherListBySub, Gson).
 */
public class TeacherListBySubBean extends ApiDataBean<List<TeacherListBySubBean.DataBean>> {
    public static class DataBean {
        private String id;
        private String name;
        private String face;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFace() {
            return face;
        }
    }
}

/*
 * Maps the subject-category reply: ApiDataBean carries the envelope and a list of DataBean, each
 * with category_name, category_english_name and subject_list.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 学科分类 (campus/getSubjectList, Gson).
 */
public class SubjectBean extends ApiDataBean<List<SubjectBean.DataBean>> {
    public static class DataBean {
        private String category_name;
        private String category_english_name;
        /** An array of SubjectListBean, or "" when the category has none; callers go through toString and Gson. */
        private Object subject_list;

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_english_name() {
            return category_english_name;
        }

        /**
         * Returns the raw value. Because the field is declared as Object, Gson keeps a JSON array
         * as a list of maps rather than as SubjectListBean objects, so a caller has to convert it
         * to get typed entries.
         */
        public Object getSubject_list() {
            return subject_list;
        }

        public static class SubjectListBean {
            private String subject_id;
            private String subject_name;

            public String getSubject_id() {
                return subject_id;
            }

            public String getSubject_name() {
                return subject_name;
            }
        }
    }
}

/*
 * Maps the info-label reply: ApiDataBean holds a list of DataBean, each a label_id and name pair
 * read through getters.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 资讯标签 (campus/getInfoLabel, Gson).
 */
public class TagsBean extends ApiDataBean<List<TagsBean.DataBean>> {
    public static class DataBean {
        private String label_id;
        private String name;

        public String getLabel_id() {
            return label_id;
        }

        public String getName() {
            return name;
        }
    }
}

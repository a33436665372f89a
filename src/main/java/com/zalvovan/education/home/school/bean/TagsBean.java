package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 资讯标签 (campus/getInfoLabel, Gson).
 */
public class TagsBean {
    private int status;
    private String msg;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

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

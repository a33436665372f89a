/*
 * Holds one page of the education-news list reply as Gson fills it, with status and totalPage at
 * the top level and each article as a DataBean in data. create_time2 and is_read are the only
 * fields with setters, so they are the only values here that can change after parsing.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 教育资讯列表（campus/getInformationList）：{status, totalPage, data:[...]}，Gson 解析。
 */
public class InformationListBean {

    private int status;
    private int totalPage;
    /**
     * Null when the reply has no data key, because Gson leaves absent fields at their default.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String summary;
        private String create_time;
        private String create_time2;
        private String cover_path;
        private String short_label;
        private String label_color;
        private String is_read;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreate_time2() {
            return create_time2;
        }

        public void setCreate_time2(String create_time2) {
            this.create_time2 = create_time2;
        }

        public String getCover_path() {
            return cover_path;
        }

        public String getShort_label() {
            return short_label;
        }

        public String getLabel_color() {
            return label_color;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getUrl() {
            return url;
        }
    }
}

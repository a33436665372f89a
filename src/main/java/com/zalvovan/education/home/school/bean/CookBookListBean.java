/*
 * A read-only item. Gson matches the field names title and url to the JSON keys.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 校园食谱列表项（Gson 解析自 campus/getCookbookList 的 data）。
 */
public class CookBookListBean {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

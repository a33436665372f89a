/*
 * A read-only holder. Gson matches the field names path and url to the stored JSON keys.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 首页轮播图：图片地址 path，点击打开的网页 url（Gson 解析自 SP bg_imgs / default_img）。
 */
public class BgimgsBean {

    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }
}

package com.zalvovan.education.home.school.bean;

/**
 * 学校新闻列表（campus/getSchoolNewsList）：与教育资讯列表同形 {status, totalPage, data:[...]}，Gson 解析。
 */
public class SchoolNewsBean extends InformationListBean {
}

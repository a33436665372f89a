/*
 * Top-level Gson target whose datas list holds each SchoolNoticeDataBean; datas stays null when
 * the key is absent.
 */
package com.zalvovan.education.home.school.bean;

import java.util.ArrayList;

/**
 * 校园通知列表 (campus/getPublishInfo, Gson on the whole reply).
 */
public class SchoolNoticeBean {
    private ArrayList<SchoolNoticeDataBean> datas;

    public ArrayList<SchoolNoticeDataBean> getDatas() {
        return datas;
    }
}

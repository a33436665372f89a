/*
 * Subclasses fix T, which lets Gson resolve the element type of pagedata from the subclass's
 * generic superclass.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 分页记录：{totalPage, pagedata:[...]}（伙食费咨询/缴费记录的 pager，服务费缴费记录的 data）。
 */
public class PageDataBean<T> {
    private int totalPage;
    private List<T> pagedata;

    public int getTotalPage() {
        return totalPage;
    }

    public List<T> getPagedata() {
        return pagedata;
    }
}

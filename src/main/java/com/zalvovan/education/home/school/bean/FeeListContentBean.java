/*
 * The shared content shape for the fee list responses. Subclasses fix T so Gson knows the element
 * type, and a missing list key leaves list null.
 */
package com.zalvovan.education.home.school.bean;

import java.util.List;

/**
 * 伙食费列表接口的 content：{list:[...]}。
 */
public class FeeListContentBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}

/*
 * stat and code are Strings, so success checks compare text such as "1" and "0", not numbers.
 * Subclasses fix T, and Gson parses content into that type by field name.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 伙食费接口 (fee.spring) 的应答外壳 {stat, code, errMsg, content}；content 的类型由子类给出，Gson 按它解析。
 */
public class FeeResultBean<T> {
    private String stat;
    private String code;
    private String errMsg;
    private T content;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getContent() {
        return content;
    }
}

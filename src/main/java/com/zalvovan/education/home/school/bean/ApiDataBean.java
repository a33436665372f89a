/*
 * Gson fills status, msg and data by field name, so renaming a field silently leaves that value
 * unset. status is an int, so checks on it compare numbers.
 */
package com.zalvovan.education.home.school.bean;

/**
 * api.php 接口的应答 {status, msg, data}；data 的类型由子类给出（列表或对象），Gson 按它解析。
 */
public class ApiDataBean<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

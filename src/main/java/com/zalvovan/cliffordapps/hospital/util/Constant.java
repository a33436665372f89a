/*
 * Shared server settings: HSP_SERVER joins the host from the hospital.host system property with
 * the /guahao path, and NULLSTR is a one-entry placeholder list.
 */
package com.zalvovan.cliffordapps.hospital.util;

public class Constant {
    /**
     * Computed once when the class loads, so setting hospital.host afterwards does not change it.
     */
    public static final String HSP_SERVER= hspHost() + "/guahao";

    /**
     * 医院服务器地址：取设置 "hospital.host"（运行与测试时指向本机的替身服务），默认 http://203.0.113.10:6080
     */
    public static String hspHost() {
        return System.getProperty("hospital.host", "http://203.0.113.10:6080");
    }


    /**
     * 空择时的list
     */
    public static final String[] NULLSTR = {"暂无数据"};

    public static void main(String[] args) {

    }
}

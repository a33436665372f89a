package com.zalvovan.cliffordapps.hospital.util;

public class Constant {
    public static final String HSP_SERVER= "http://203.0.113.10:6080/guahao";


    /**
     * 空择时的list
     */
    public static final String[] NULLSTR = {"暂无数据"};

    public static void main(String[] args) {

    }
}

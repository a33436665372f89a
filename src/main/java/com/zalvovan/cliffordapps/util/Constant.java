/*
 * Holds the server base addresses. YWX_HOSTADDRESS is put before relative paths by
 * CHttpUtils.HttpParams and ends with a slash for that joining.
 */
package com.zalvovan.cliffordapps.util;

public class Constant {


    //服务器地址
    public static final String HOSTADDRESS = "http://edu.service.example/wwwroot/api.php";


    public static final String YWX_HOSTADDRESS = "http://www.service.example/";
    public static final String YWX_HOSTADDRESS_ATACH = "http://www.service.example/b2cupload/";
}

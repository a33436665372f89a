/*
 * The entries of data are untyped Objects. data itself is null if the reply lacks it, so check for
 * null before calling size().
 */
package com.zalvovan.cliffordapps.app.models.modpeccancypay;

import java.util.List;

/**
 * Reply of the daily check of all cars (getViolationList2); only the size of data is read.
 */
public class VioProList2 {
    private String code;
    private String msg;
    private List<Object> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Object> getData() {
        return data;
    }
}

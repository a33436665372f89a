/*
 * Common reply fields: isSuccess compares status with Utils.state_success, and error_code holds
 * "0" unless it is overwritten.
 */
package com.zalvovan.education;

import com.zalvovan.education.utils.Utils;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{status, msg, error_code, ...}
 */
public class BaseBean implements Serializable {

    private int status;
    private String msg;
    private String error_code = "0";

    public boolean isSuccess() {
        return status == Utils.state_success;
    }

    public String getMessage() {
        return msg;
    }

    public String getError_code() {
        return error_code;
    }
}

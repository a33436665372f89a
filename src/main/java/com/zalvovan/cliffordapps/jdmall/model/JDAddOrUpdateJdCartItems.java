package com.zalvovan.cliffordapps.jdmall.model;

/** Reply of jd.spring addOrUpdateJdCartItems / delJdCartItems: content is the cart item ids (or a message). */
public class JDAddOrUpdateJdCartItems {

    private String code;
    private String stat;
    private String errMsg;
    private String content;

    public String getCode() {
        return code;
    }

    public String getStat() {
        return stat;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getContent() {
        return content;
    }
}

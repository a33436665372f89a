package com.zalvovan.cliffordapps.jdmall.model;

/** Reply of jd.spring saveOrUpdateUserAddr / delUserAddr / delJdCartItems: content is a message to show. */
public class JDSaveOrUpdateUserAddrBean {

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

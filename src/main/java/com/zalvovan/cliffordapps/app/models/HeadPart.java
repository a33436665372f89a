/*
 * A read-only holder of three strings; it has no constructor or setters, so each getter returns
 * null unless a parser fills the field.
 */
package com.zalvovan.cliffordapps.app.models;

/**
 * The head of an outer-interface reply: status ("1" = ok), msg and the request number.
 */
public class HeadPart {
    private String status;
    private String msg;
    private String req_no;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getReq_no() {
        return req_no;
    }
}

/*
 * A read-only holder of three status strings. Subclasses add a content field with its own getter,
 * and any status a reply leaves out reads as null.
 */
package com.zalvovan.cliffordapps.app.models;

/**
 * Envelope of the cfapp replies: stat, code and errMsg. Each subclass declares its own content
 * field, so this class has none.
 */
public class PGCommonMod {
    private String stat;
    private String code;
    private String errMsg;

    public String getStat() {
        return stat;
    }

    public String getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }
}

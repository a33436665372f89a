/*
 * Only data has a getter, so errorCode, errorMsg, version and sign are held but never read through
 * this class.
 */
package com.zalvovan.cliffordapps.app.models;

/**
 * The body of a CommonListMod reply: {"errorCode","errorMsg","version","sign","data"}, data typed
 * by T.
 */
public class BodyPart<T> {
    private String errorCode;
    private String errorMsg;
    private String version;
    private String sign;
    private T data;

    public T getData() {
        return data;
    }
}

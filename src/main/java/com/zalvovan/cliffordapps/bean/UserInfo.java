/*
 * Mutable holder of a user code and a password with plain getters and setters; both stay null
 * until set.
 */
package com.zalvovan.cliffordapps.bean;

/**
 * The wallet's login: user code and password, sent as the cookie "userCode=...;pw=...".
 */
public class UserInfo {
    private String userCode;
    private String pw;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}

/*
 * A userid and fullname pair set once in the constructor; being Serializable lets it go into an
 * Intent or Bundle as a Serializable extra.
 */
package com.zalvovan.education.home.file.bean;

import java.io.Serializable;

public class UploadStudentBean implements Serializable {

    private String userid;
    private String fullname;

    public UploadStudentBean(String userid, String fullname) {
        this.userid = userid;
        this.fullname = fullname;
    }
}

/*
 * Holds one contact's name and tel. It has only getters, and Gson fills it by field name.
 */
package com.zalvovan.education.home.school.bean;

/**
 * 通讯录联系人 (campus/getContacts, Gson).
 */
public class AddressListBean {
    private String name;
    private String tel;

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}

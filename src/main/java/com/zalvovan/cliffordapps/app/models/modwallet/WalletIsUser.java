/*
 * code is compared as text, for example "1". Note that setCode(null) makes getCode() return null
 * rather than the default "0".
 */
package com.zalvovan.cliffordapps.app.models.modwallet;

/**
 * Whether the user is a company (cafeteria) user: code "1" shows the transfer entry. Kept in the
 * SharedPreferences named by this class; "0" until the server says otherwise.
 */
public class WalletIsUser {
    private String code = "0";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}

/*
 * Implements LoginInterface's login and registration calls, typed to return LoginMod and
 * RegisterMod.
 */
package com.zalvovan.cliffordapps.app.impnet;

import com.zalvovan.cliffordapps.app.interfaces.LoginInterface;
import com.zalvovan.cliffordapps.app.models.modlogin.LoginMod;
import com.zalvovan.cliffordapps.app.models.modlogin.RegisterMod;

public class LoginNet implements LoginInterface {

    @Override
    public LoginMod login(String phone, String pwd, String deviceType, String pushToken) throws Exception {
        return null;
    }

    @Override
    public RegisterMod register(String phone, String verifyCode, String password,String userType) throws Exception {
        return null;
    }

}

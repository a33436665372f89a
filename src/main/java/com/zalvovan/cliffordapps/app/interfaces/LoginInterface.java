package com.zalvovan.cliffordapps.app.interfaces;

import com.zalvovan.cliffordapps.app.models.modlogin.LoginMod;
import com.zalvovan.cliffordapps.app.models.modlogin.RegisterMod;

/**
 * Both calls declare Exception. The parameter names in register differ from LoginNet, so arguments
 * are matched only by position.
 */
public interface LoginInterface {
    /**
     * 登录
     * @param phone
     * @param pwd
     * @param deviceType
     * @param pushToken
     */
    LoginMod login(String phone, String pwd, String deviceType, String pushToken) throws Exception;

    /**
     * 注册
     * @param phone
     * @param verifyCode
     * @param pwd
     * @param inviteCode
     */
    RegisterMod register(String phone, String verifyCode, String pwd, String inviteCode) throws Exception;
}

/*
 * Read-only holder of the SMS-code and registration reply. Nothing here assigns body or user, so
 * either stays null unless the reply fills it.
 */
package com.zalvovan.cliffordapps.app.models.modlogin;

import com.zalvovan.cliffordapps.app.models.CommonMod;

/**
 * 注册短信验证码（getRegMobileCode）和注册（toRegister）的返回；注册成功时body.user是新用户
 */
public class RegMobileCodeMod extends CommonMod {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        private UserInfoMod user;

        public UserInfoMod getUser() {
            return user;
        }
    }
}

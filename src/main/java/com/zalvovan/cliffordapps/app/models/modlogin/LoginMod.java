package com.zalvovan.cliffordapps.app.models.modlogin;

import com.zalvovan.cliffordapps.app.models.CommonMod;

/**
 * 登录的返回
 */
public class LoginMod extends CommonMod {
}

/*
 * Reuses every field and method of UserInfoMod unchanged under the type name User.
 */
package com.zalvovan.cliffordapps.app.db;

import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;

public class User extends UserInfoMod {
}

/*
 * Adds nothing to CommonMod, so a register result carries only CommonMod's members.
 */
package com.zalvovan.cliffordapps.app.models.modlogin;

import com.zalvovan.cliffordapps.app.models.CommonMod;

public class RegisterMod extends CommonMod {
}

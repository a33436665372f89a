package com.zalvovan.cliffordapps.app.models.modmy;

/**
 * 我的代金券
 */
public class MyVoucherMod {
}

package com.zalvovan.cliffordapps.app.models.modmy.personset;

/**
 * 收货地址
 */
public class ReceivingAddressMod {
}

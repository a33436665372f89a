package com.zalvovan.cliffordapps.app.models.modmy;

/**
 * 业主卡
 */
public class MyProprietorCardMod {
}

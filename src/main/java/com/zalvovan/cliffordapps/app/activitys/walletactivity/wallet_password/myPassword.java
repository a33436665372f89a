/*
 * Contract for receiving each keypad key value together with its keypad.
 */
package com.zalvovan.cliffordapps.app.activitys.walletactivity.wallet_password;

public interface myPassword {
    /**
     * 按键盘上键盘键值传入
     * @param key
     * 键盘键值
     */
    void pressKeybord(String key, myPasswordkeybord myPasswordkeybord);
}

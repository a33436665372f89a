/*
 * Callback for each key press; the keyboard passes itself, so one listener can serve several.
 */
package com.zalvovan.cliffordapps.inter;

import com.zalvovan.cliffordapps.tool.PasswordKeybord;

/**
 * Key press of the password keyboard: "0".."9", or "-1" for delete.
 */
public interface IPasswordKeybord {
    void pressKeybord(String key, PasswordKeybord passwordKeybord);
}

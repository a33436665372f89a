package com.zalvovan.cliffordapps.app.utils.customview;

import android.text.method.ReplacementTransformationMethod;

/**
 * 输入框里的小写字母显示成大写（车牌、车架号、发动机号、证件号）。只改显示，getText() 仍是输入的原样。
 */
public class AutoCaseTransformationMethod extends ReplacementTransformationMethod {

    private static final char[] LOWER = "abcdefghijklmnopqrstuvwxyz".toCharArray();
    private static final char[] UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    @Override
    protected char[] getOriginal() {
        return LOWER;
    }

    @Override
    protected char[] getReplacement() {
        return UPPER;
    }
}

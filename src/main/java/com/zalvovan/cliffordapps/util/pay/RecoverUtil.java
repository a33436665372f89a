/*
 * Keeps a pending order code across Activity recreation so its payment outcome can still be
 * checked. onSaveInstanceState stores a non-empty code in the Bundle under one key.
 * onRestoreInstanceState reads it, blanks it, and asks PayStateUtil for that order's state,
 * turning the result into success or fail. hasRestoreInstanceState and getRestoreInstanceState let
 * callers look at the saved code first.
 */
package com.zalvovan.cliffordapps.util.pay;

import android.content.Context;
import android.os.Bundle;

public class RecoverUtil {
    private static final String SAVE_KEY = "order_code_key";

    /**
     * A null Bundle or an empty or null code stores nothing, so restoring later finds nothing to
     * query.
     */
    public static void onSaveInstanceState(Bundle outState, String orderCode) {
        if (outState == null) {
            return;
        }
        if (orderCode == null || orderCode.isEmpty()) {
            return;
        }
        outState.putString(SAVE_KEY, orderCode);
    }

    /**
     * Unlike the other helpers, this needs a non-null Bundle. The key is blanked before the query
     * starts, so the same saved code is checked only once.
     */
    public static void onRestoreInstanceState(Context context, Bundle savedInstanceState, String orderType,
                                              final OnPayResultListener onPayResultListener) {
        String orderCode = savedInstanceState.getString(SAVE_KEY);
        if (orderCode == null || orderCode.isEmpty()) {
            return;
        }

        //重置
        savedInstanceState.putString(SAVE_KEY, "");

        PayStateUtil.getOrderPayState(orderCode, orderType, new PayStateUtil.OnResultListener() {
            @Override
            public void onResult(boolean success, String orderCode) {
                if (onPayResultListener != null) {
                    if (success) {
                        onPayResultListener.success(orderCode);
                    } else {
                        onPayResultListener.fail(orderCode);
                    }
                }
            }
        });
    }

    /**
     * True only when a non-empty code was saved and has not yet been used by
     * onRestoreInstanceState.
     */
    public static boolean hasRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }
        String orderCode = savedInstanceState.getString(SAVE_KEY);
        if (orderCode == null || orderCode.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns "" for a null Bundle but null when the key was never set, and "" after a restore has
     * blanked it.
     */
    public static String getRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return "";
        }
        return savedInstanceState.getString(SAVE_KEY);
    }

    public interface OnPayResultListener {
        void success(String orderCode);

        void fail(String orderCode);
    }
}

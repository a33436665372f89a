/*
 * Turns a request failure into a Chinese message the user can read and wraps both, keeping the
 * original throwable as the cause.
 */
package com.zalvovan.cliffordapps.jdmall.util;

import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.xutils.ex.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * A request failure with a message the user can read.
 */
public class JDApiException extends Exception {

    public JDApiException(Throwable cause, String message) {
        super(message, cause);
    }

    public static JDApiException handleException(Throwable e) {
        // Checked in order and the first match wins; anything unmatched, null included, gets the
        // unknown-error text.
        String message;
        if (e instanceof HttpException) {
            // Embeds the HTTP status in the text: 404 gives 网络错误(404).
            message = "网络错误(" + ((HttpException) e).getCode() + ")";
        } else if (e instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败，请检查网络";
        } else if (e instanceof JsonParseException || e instanceof JSONException) {
            message = "数据解析错误";
        } else {
            message = "未知错误";
        }
        return new JDApiException(e, message);
    }
}

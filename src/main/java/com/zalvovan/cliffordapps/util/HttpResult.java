/*
 * Pairs the set-cookie headers of a response with its body text. HttpUtil leaves headers null when
 * the request throws, so readers must check them before iterating.
 */
package com.zalvovan.cliffordapps.util;

import org.apache.http.Header;

public class HttpResult {

    private Header[] headers;   // 头文件
    private String result;      // 返回值

    /**
     * @param headers 头文件
     * @param result  返回值
     */
    public HttpResult(Header[] headers, String result) {
        this.headers = headers;
        this.result = result;
    }

    public Header[] getHeaders() {
        return headers;
    }

    public String getResult() {
        return result;
    }

    public void setHeaders(Header[] headers) {
        this.headers = headers;
    }

    public void setResult(String result) {
        this.result = result;
    }

}

// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): carries the result of a finished request.
package com.lidroid.xutils.http;

/**
 * Only the result is carried, whereas xUtils's ResponseInfo also gives the status code, headers
 * and content length.
 */
public class ResponseInfo<T> {

    /** The response body as a String (send) or the written File (download). */
    public T result;

    ResponseInfo(T result) {
        this.result = result;
    }
}

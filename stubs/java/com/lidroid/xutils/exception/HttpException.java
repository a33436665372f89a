// Stand-in for xUtils 2 (com.lidroid.xutils.exception.HttpException): why a request failed.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    /** A reply with a status outside 2xx; the message holds the status code and reason. */
    public HttpException(String detailMessage) {
        // No exception code is kept, whereas xUtils records the status for getExceptionCode.
        super(detailMessage);
    }

    /** A failure while connecting, sending or reading. */
    public HttpException(Throwable cause) {
        super(cause);
    }
}

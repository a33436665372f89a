// Stand-in for xUtils 2 (com.lidroid.xutils.http.callback.RequestCallBack): the callbacks of one request,
// all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * There is no onCancelled here, unlike xUtils's RequestCallBack, so a cancelled request hears
 * nothing further.
 */
public abstract class RequestCallBack<T> {

    private static final int DEFAULT_RATE = 1000;

    /** Least time between two onLoading calls, in milliseconds. */
    private final int rate;

    public RequestCallBack() {
        this(DEFAULT_RATE);
    }

    public RequestCallBack(int rate) {
        this.rate = rate;
    }

    public int getRate() {
        return rate;
    }

    /** The request leaves the queue and starts. */
    public void onStart() {
    }

    /** Bytes moved so far: the request body while uploading, then the response body. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}

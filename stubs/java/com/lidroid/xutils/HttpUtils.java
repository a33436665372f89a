// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): the members the app calls, done over
// java.net.HttpURLConnection on background threads (see http.HttpHandler).
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class HttpUtils {

    /** Connect and read timeout of the requests started from here, in milliseconds. */
    private int timeout;

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public void configTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Starts a request; the response body is handed to {@code callBack} as a String.
     * Query parameters of {@code params} go into the URL, body parameters into the request body (POST).
     */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        // Every call goes to the network, whereas xUtils's HttpUtils can answer a repeated GET
        // from its short-lived response cache.
        return new HttpHandler<T>(method, url, params, null, false, timeout, callBack);
    }

    /**
     * Fetches {@code url} (GET) into the file {@code target}; the callback gets that File.
     * With {@code autoResume} an existing partial file is continued where the server allows it.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, RequestCallBack<File> callBack) {
        return new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, target, autoResume, timeout, callBack);
    }
}

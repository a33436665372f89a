/*
 * Runs as an OkHttp interceptor for Glide image requests. After each response it passes any
 * Set-Cookie headers to the registered CookieCallBack. When a listener is registered under the
 * request's exact URL string, it wraps the body so that every read reports bytes so far and total
 * length. Listeners live in a static synchronized map that callers fill and empty by URL through
 * getHashMap.
 */
package com.zalvovan.education.utils.glide;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Glide 的 OkHttp 拦截器：按图片地址回报下载进度，并把响应的 Set-Cookie 交给 CookieCallBack
 */
public class ProgressInterceptor implements Interceptor {

    /** 图片地址 -> 进度监听 */
    private static final Map<String, ProgressListener> LISTENERS =
            Collections.synchronizedMap(new HashMap<String, ProgressListener>());

    /**
     * Static and shared by every interceptor instance. Passing null to the setter turns cookie
     * reporting off.
     */
    private static CookieCallBack cookieCallBack;

    public static Map<String, ProgressListener> getHashMap() {
        return LISTENERS;
    }

    public static void setCookieCallBack(CookieCallBack callBack) {
        cookieCallBack = callBack;
    }

    /**
     * 收到响应里的 cookie
     */
    public interface CookieCallBack {
        void GetCookies(List<String> cookies);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Read into a local once, so the callback used after the null check is the same one that
        // passed it, even if the setter runs in between.
        CookieCallBack callBack = cookieCallBack;
        if (callBack != null) {
            List<String> cookies = response.headers("Set-Cookie");
            if (!cookies.isEmpty()) {
                callBack.GetCookies(cookies);
            }
        }
        String url = request.url().toString();
        // The listener is checked only at this point, so one registered after the response arrives
        // gets no progress for that request.
        if (response.body() == null || LISTENERS.get(url) == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(url, response.body())).build();
    }

    /**
     * 读取时统计字节数的响应体
     */
    private static class ProgressResponseBody extends ResponseBody {

        private final String url;
        private final ResponseBody body;
        private BufferedSource source;

        ProgressResponseBody(String url, ResponseBody body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            // Created once and cached, so repeated source() calls share one buffer and one byte
            // counter.
            if (source == null) {
                source = Okio.buffer(new ProgressSource(body.source()));
            }
            return source;
        }

        private class ProgressSource extends ForwardingSource {

            private long totalBytesRead = 0;

            ProgressSource(Source delegate) {
                super(delegate);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // When the body has no known length, contentLength is -1 and that is what gets
                // reported as the total.
                long bytesRead = super.read(sink, byteCount);
                long contentLength = body.contentLength();
                // At end of stream the total is set to the full length, so the last report reaches
                // 100 percent. For a length of 1000 read as 400, then 600, then -1, the reports
                // are 400/1000, 1000/1000 and 1000/1000.
                if (bytesRead == -1) {
                    totalBytesRead = contentLength;
                } else {
                    totalBytesRead += bytesRead;
                }
                // The listener is looked up on every read, so removing it from the map stops
                // reports partway through a download.
                ProgressListener listener = LISTENERS.get(url);
                if (listener != null) {
                    listener.pro(totalBytesRead, contentLength);
                }
                return bytesRead;
            }
        }
    }
}

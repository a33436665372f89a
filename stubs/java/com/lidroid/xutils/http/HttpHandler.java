// Stand-in for xUtils 2 (com.lidroid.xutils.http.HttpHandler): one request, run over java.net.HttpURLConnection
// on a shared pool of background threads (so the JVM's http.proxyHost/proxyPort settings apply), with its
// callbacks posted to the main looper. A cancelled request stops transferring and calls back no more.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class HttpHandler<T> {

    public enum State {
        WAITING, STARTED, LOADING, SUCCESS, FAILURE, CANCELLED
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Future<?> future;

    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastLoadingAt;
    private long lastLoaded = -1;
    private boolean lastLoadedUploading;

    /**
     * Queues the request. With a {@code target} the response body is written to that file and the result is
     * the File; without one the result is the body as a String.
     */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
                       boolean autoResume, int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.timeout = timeout;
        this.callBack = callBack;
        this.future = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    public void cancel() {
        synchronized (this) {
            cancelled = true;
            state = State.CANCELLED;
        }
        future.cancel(true);
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public State getState() {
        return state;
    }

    /** Moves to {@code next} unless the request has been cancelled. */
    private synchronized void setState(State next) {
        if (!cancelled) {
            state = next;
        }
    }

    private void execute() {
        if (cancelled) {
            return;
        }
        setState(State.STARTED);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(params == null ? url : params.buildUrl(url)).openConnection();
            connection = conn;
            if (cancelled) {
                return;
            }
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());

            File file = target == null ? null : new File(target);
            long resumeFrom = 0;
            if (file != null && autoResume && file.isFile() && file.length() > 0) {
                resumeFrom = file.length();
                conn.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
            }

            if (method == HttpRequest.HttpMethod.POST) {
                upload(conn, params == null ? null : params.getEntity());
            }

            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                String reason = conn.getResponseMessage();
                throw new HttpException(reason == null ? String.valueOf(code) : code + " " + reason);
            }
            setState(State.LOADING);
            long length = conn.getContentLengthLong();
            Object result;
            if (file != null) {
                boolean append = resumeFrom > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                long start = append ? resumeFrom : 0;
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(file, append);
                try {
                    copy(in, out, length < 0 ? -1 : start + length, start);
                } finally {
                    out.close();
                    in.close();
                }
                result = file;
            } else {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = conn.getInputStream();
                try {
                    copy(in, body, length, 0);
                } finally {
                    in.close();
                }
                result = new String(body.toByteArray(), charsetOf(conn.getContentType()));
            }
            if (cancelled) {
                return;
            }
            setState(State.SUCCESS);
            @SuppressWarnings("unchecked")
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (HttpException e) {
            fail(e);
        } catch (Exception e) {
            // A connect or read failure is reported at once, whereas xUtils's HttpUtils first
            // retries some such failures a few times.
            fail(new HttpException(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Sends the request body (an empty one when there is no entity), reporting upload progress. */
    private void upload(HttpURLConnection conn, HttpEntity entity) throws IOException {
        conn.setDoOutput(true);
        if (entity == null) {
            conn.setFixedLengthStreamingMode(0);
            conn.getOutputStream().close();
            return;
        }
        Header contentType = entity.getContentType();
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType.getValue());
        }
        final long total = entity.getContentLength();
        if (total >= 0) {
            conn.setFixedLengthStreamingMode(total);
        } else {
            conn.setChunkedStreamingMode(0);
        }
        setState(State.LOADING);
        OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
            private long current;

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                current++;
                loading(total, current, true, current == total);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                current += len;
                loading(total, current, true, current == total);
            }
        };
        try {
            entity.writeTo(out);
        } finally {
            out.close();
        }
    }

    /** Copies the response body, reporting download progress; {@code current} counts bytes already there. */
    private void copy(InputStream in, OutputStream out, long total, long current) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            loading(total, current, false, false);
        }
        loading(total, current, false, true);
    }

    /**
     * Posts onLoading at most once per the callback's rate (always when {@code last}) and never twice for the same
     * count; stops a cancelled request.
     */
    private void loading(final long total, final long current, final boolean isUploading, boolean last)
            throws InterruptedIOException {
        if (cancelled) {
            throw new InterruptedIOException("cancelled");
        }
        if (current == lastLoaded && isUploading == lastLoadedUploading) {
            return;
        }
        long now = System.nanoTime() / 1000000L;
        if (!last && lastLoadingAt != 0 && now - lastLoadingAt < callBack.getRate()) {
            return;
        }
        lastLoadingAt = now;
        lastLoaded = current;
        lastLoadedUploading = isUploading;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private void fail(final HttpException error) {
        if (cancelled) {
            return;
        }
        setState(State.FAILURE);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, error.getMessage());
            }
        });
    }

    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    callback.run();
                }
            }
        });
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            try {
                Charset charset = ContentType.parse(contentType).getCharset();
                if (charset != null) {
                    return charset;
                }
            } catch (RuntimeException ignored) {
                // an unknown or malformed charset: fall back to UTF-8
            }
        }
        return Charset.forName("UTF-8");
    }
}

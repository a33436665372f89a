/*
 * Wraps one blocking HttpURLConnection helper, request, in RxJava Observables that parse the body
 * as a JSON object or decode it as a bitmap. Each Observable is built with fromCallable, so
 * nothing is sent until subscription, and every subscription sends its own request. All calls
 * share the static cookie, which is read when a request runs, so initCookie belongs before
 * subscribing; until then an empty Cookie header is sent. Failures in connecting, in the status,
 * in parsing or in decoding reach subscribers through onError.
 */
package com.zalvovan.cliffordapps.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvovan.cliffordapps.apps.UILApplication;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * HTTP calls of the wallet and pay code as Observables. Each request runs on the IO scheduler
 * (callers only choose where to observe) and carries the cookie set by initCookie
 * ("userCode=...;pw=..."). The login values for the other helpers come from the SharedPreferences
 * "user" that the login writes.
 */
public class ObservableHttpUtil {

    /**
     * This limit applies separately to connecting and to each read, so a slow but steady download
     * can take longer than it in total. The Time variant caps the whole call.
     */
    private static final int TIME_OUT = 15 * 1000;
    /** Whole-call limit of the Time variant. */
    private static final int CALL_TIME_OUT = 45 * 1000;

    private static String cookie = "";

    public static void initCookie(String cookie) {
        ObservableHttpUtil.cookie = cookie;
    }

    public static Observable<JSONObject> observablePostServerJSONObject(final String url, final Map<String, String> params) {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                // The body is read as UTF-8. A body that is not a JSON object fails with a
                // JSONException, which arrives through onError.
                return new JSONObject(new String(request(url, params), "UTF-8"));
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * The same POST, ended with a TimeoutException when the whole call takes longer than 45 s.
     */
    public static Observable<JSONObject> observablePostServerJSONObjectTime(String url, Map<String, String> params) {
        // The 45 s timer counts from subscription and covers connecting, both 15 s socket limits
        // and parsing.
        return observablePostServerJSONObject(url, params).timeout(CALL_TIME_OUT, TimeUnit.MILLISECONDS);
    }

    public static Observable<JSONObject> observableGetServerJSONObject(final String url) {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                return new JSONObject(new String(request(url, null), "UTF-8"));
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Observable<Bitmap> observableGetServerBitmap(final String url) {
        return Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                byte[] bytes = request(url, null);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    // Decoding gives null for data that is not an image, and fromCallable may not
                    // emit null, so null becomes an IOException that names the url.
                    throw new IOException("not an image: " + url);
                }
                return bitmap;
            }
        }).subscribeOn(Schedulers.io());
    }

    public static String getUserCode() {
        // Each getter returns an empty string when no login has stored the value.
        return getUserSp().getString("userCode", "");
    }

    public static String getPassWord() {
        return getUserSp().getString("passWord", "");
    }

    public static String getCheckLoginCode() {
        return getUserSp().getString("loginCode", "");
    }

    private static SharedPreferences getUserSp() {
        return UILApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * GET when params is null, otherwise a form POST. A status other than 200 is an IOException.
     */
    private static byte[] request(String url, Map<String, String> params) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            // The cookie is sent on GET and POST alike, with whatever value initCookie last
            // stored.
            conn.setRequestProperty("Cookie", cookie);
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // Keys and values are URL-encoded as UTF-8 and joined with '&', so {a="1",
                    // b="x y"} gives "a=1&b=x+y". A null value is sent as an empty field ("b="),
                    // and an empty map still gives a POST with an empty body.
                    body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // Reading the status sends the request. Any code other than 200, including other 2xx
            // codes, stops here before the body is read.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } finally {
            // This runs on every path, including after an exception, so the connection is always
            // released.
            conn.disconnect();
        }
    }
}

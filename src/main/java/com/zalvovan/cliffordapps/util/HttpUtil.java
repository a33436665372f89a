/*
 * Sends a form-encoded POST with Apache HttpClient and always returns an HttpResult instead of
 * throwing. On success it returns the body, joined line by line, plus the set-cookie headers. A
 * non-200 status or an exception instead yields a small JSON body with stat IConstants.HTTP_ERROR,
 * so callers can parse every outcome the same way.
 */
package com.zalvovan.cliffordapps.util;

import android.util.Log;

import com.zalvovan.cliffordapps.hospital.util.IConstants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Cookie value sent with each request; null or "" sends no Cookie header.
     */
    private String sessionId;

    public HttpUtil(String sessionId) {
        this.sessionId = sessionId;
    }

    public HttpResult toPost(String url, List<NameValuePair> nvps) {
        HttpResponse response;
        HttpResult httpResult;
        BufferedReader in = null;
        try {
            BasicHttpParams httpParams = new BasicHttpParams();

            // Only connection setup is limited here, to 5000 ms.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);//请求超时

            HttpClient httpClient = new DefaultHttpClient(httpParams);
            HttpPost httpPost = new HttpPost(url);

            // "".equals(null) is false, so a null session safely reaches the null check. For
            // example, "JSESSIONID=abc" is sent as "JSESSIONID=abc;cookieid=1".
            if (!"".equals(sessionId) && sessionId != null) {
                httpPost.setHeader("Cookie", sessionId + ";" + "cookieid=1");
            }
            httpPost.setHeader("x-requested-with", "XMLHttpRequest");

            // A null list sends the POST with no body.
            if (nvps != null) {
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
            }

            response = httpClient.execute(httpPost);

            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            StringBuffer sb = new StringBuffer("");
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String line = "";
                while ((line = in.readLine()) != null) {
                    // readLine strips line breaks, so a body spread over several lines is joined
                    // without newlines.
                    sb.append(line);
                }
            } else {

                // A non-200 body is discarded and replaced by this error JSON. Its errMsg is
                // always IConstants.SC_NOT_FOUND, whatever the real status was.
                JSONObject obj = new JSONObject();
                obj.put("stat", IConstants.HTTP_ERROR);
                obj.put("code", "网络访问失败 ");
                obj.put("errMsg", IConstants.SC_NOT_FOUND);
                sb.append(obj.toString());
            }

            Log.i("sessionId2", response.getHeaders("set-cookie").toString());
            Header[] headers = response.getHeaders("set-cookie");
            for (int i = 0; i < headers.length; i++) {
                Log.e("sessionid", "" + headers.length);
            }

            // The set-cookie headers are kept even for a non-200 response.
            httpResult = new HttpResult(response.getHeaders("set-cookie"),
                    sb.toString());
            return httpResult;
        } catch (Exception exception) {
            // Any failure, such as a connect timeout, a bad URL or an I/O error, yields JSON
            // carrying the exception message, with null headers.
            JSONObject obj = new JSONObject();
            StringBuffer sb = new StringBuffer("");

            try {
                obj.put("stat", IConstants.HTTP_ERROR);
                obj.put("code", "网络访问失败 ");
                obj.put("errMsg", exception.getMessage());
                Log.i("HttpUtil", exception.getMessage());
            } catch (JSONException e) {
                exception.printStackTrace();
            }
            sb.append(obj.toString());
            httpResult = new HttpResult(null, sb.toString());
            return httpResult;

        } finally {
            // Runs on every path; a failure while closing is only printed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}

/*
 * Posts URL-encoded form parameters with Apache HttpClient and wraps the response's set-cookie
 * headers and body string in an HttpResult. A 200 reply gives the raw UTF-8 body. Any other
 * status, or an exception, is replaced by a JSON string with stat, code and errMsg fields taken
 * from IConstants.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.util.Log;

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
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Set once in the constructor and reused as the Cookie value for every request this instance
	 * sends.
	 */
	private String sessionId;
	
	public HttpUtil(String sessionId){
		this.sessionId = sessionId;
	}
	/**
	 * 发送网络请求，并返回返回结果
	 * @param url
	 * @param params
	 * @return HttpResult
	 */
	public HttpResult toPost(String url, List<NameValuePair> params) {

		BufferedReader reader = null;
		HttpResult str = null;
		try {
			HttpParams httpParameters = new BasicHttpParams();
			// 设置连接超时
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5 * 1000);
			// Each call builds a fresh client, and these params set only the connect timeout (5 *
			// 1000 = 5000 ms), not a read timeout.
			HttpClient httpClient = new DefaultHttpClient(httpParameters);

			HttpPost hp = new HttpPost(url);
			// Skipped when the id is null or empty; an id "s" is sent as "s;cookieid=1".
			if(!"".equals(sessionId) && null != sessionId)	
				hp.setHeader("Cookie",sessionId + ";cookieid=1");
			hp.setHeader("x-requested-with", "XMLHttpRequest");
			if (null != params && !"".equals(params))
				hp.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse response = httpClient.execute(hp);

			// The reader is opened before the status check so the finally block closes the stream
			// in both branches; readLine drops line breaks, so lines are joined without them.
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			StringBuffer buffer = new StringBuffer("");

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String line = "";
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			} else {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("stat", IConstants.APP_LOGIN_ERROR_TIMEOUT);
				jsonObj.put("code", IConstants.HTTP_ERROR_CODE);
				// Any non-200 status, for example 500, still reports errMsg "404".
				jsonObj.put("errMsg", IConstants.SC_NOT_FOUND);
				buffer.append(jsonObj.toString());
			}

			Log.i("sessionId2",response.getHeaders("set-cookie").toString());
			
			Header[] headers = response.getHeaders("set-cookie");
			  for (int i = 0; i < headers.length; i++) {
				 Log.e("sessionid", "" + headers.length);
			  }
			  str = new HttpResult(response.getHeaders("set-cookie"),buffer.toString());

		}
		// 可能发生异常（url格式错误，连接服务器错误等）
		catch (Exception e) {
			JSONObject jsonObj = new JSONObject();
			StringBuffer buffer = new StringBuffer("");
			try {
				jsonObj.put("stat", IConstants.APP_LOGIN_ERROR_TIMEOUT);
				jsonObj.put("code", IConstants.HTTP_ERROR_CODE);
				jsonObj.put("errMsg", e.getMessage());
				Log.i("HttpUtil",e.getMessage());
			} catch (JSONException e1) {
				e.printStackTrace();
			}
			buffer.append(jsonObj.toString());

			// No headers are passed here, so callers must null-check the cookie part of the
			// result.
			str = new HttpResult(null,buffer.toString());
		}finally{
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

}

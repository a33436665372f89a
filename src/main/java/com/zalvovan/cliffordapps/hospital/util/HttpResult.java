/*
 * Pairs the response headers with the body text of one HTTP call; HttpAsyncTask reads the headers
 * for the session cookie and passes the whole object to its callbacks.
 */
package com.zalvovan.cliffordapps.hospital.util;

import org.apache.http.Header;

public class HttpResult{
	private Header[]headers;
	private String result;
	
	public HttpResult(Header[] headers, String result) {
		super();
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

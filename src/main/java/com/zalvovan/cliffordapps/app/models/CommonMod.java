/*
 * Base response model with a public head, plus a static helper that pulls the "content" string out
 * of a JSON text.
 */
package com.zalvovan.cliffordapps.app.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonMod {
    public HeadPart head;

    public HeadPart getHead() {
        // A missing head yields a fresh empty HeadPart that is never stored, so each call returns
        // a new instance and any changes made to it are dropped.
        return head==null?new HeadPart():head;
    }

    public void setHead(HeadPart head) {
        this.head = head;
    }

	/**
     * 取出返回数据中 "content" 字段的内容，没有时返回空字符串
     */
    public static String getResultContent(String rs) {
        String result = "";
        try {
            JSONObject jo = new JSONObject(rs);
            if (jo.has("content")) {
                result = jo.getString("content");
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the method falls back to the empty string, the same
            // result as a missing key.
            e.printStackTrace();
        }

        return result;
    }

}

// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.multipart.MultipartEntity): a multipart/form-data body,
// built on Apache httpmime's MultipartEntity (addPart(String, ContentBody) comes from there).
package com.lidroid.xutils.http.client.multipart;

import java.nio.charset.Charset;

@SuppressWarnings("deprecation")
public class MultipartEntity extends org.apache.http.entity.mime.MultipartEntity {

    /** A null boundary lets one be generated. */
    public MultipartEntity(HttpMultipartMode mode, String boundary, Charset charset) {
        super(org.apache.http.entity.mime.HttpMultipartMode.valueOf(mode.name()), boundary, charset);
    }
}

// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.multipart.HttpMultipartMode); maps onto httpmime's mode of
// the same name.
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
    /**
     * Only STRICT exists here, whereas xUtils also has BROWSER_COMPATIBLE.
     */
    STRICT
}

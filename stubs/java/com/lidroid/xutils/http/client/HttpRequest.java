// Stand-in for xUtils 2 (com.lidroid.xutils.http.client.HttpRequest): only its method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /** HTTP verbs; the name is sent as the request method. */
    public enum HttpMethod {
        /**
         * Only GET and POST exist here, whereas xUtils also lists PUT, DELETE, HEAD and others.
         */
        GET, POST
    }
}

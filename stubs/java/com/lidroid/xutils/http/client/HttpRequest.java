// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): HTTP request kinds.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        POST
    }
}

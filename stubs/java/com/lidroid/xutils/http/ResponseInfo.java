// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the answer to a successful HTTP request.
package com.lidroid.xutils.http;

/**
 * result is the response body.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}

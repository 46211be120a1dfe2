// Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): the error of a failed HTTP request.
package com.lidroid.xutils.exception;

/**
 * Given to RequestCallBack.onFailure when a request could not be made or the server answered
 * with an error status.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}

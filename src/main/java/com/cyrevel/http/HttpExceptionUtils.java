package com.cyrevel.http;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Turns a request failure into a code and a message the user can read. UNKNOWN (-1) means the
 * cause is not one of the known network errors; callers then keep their own default message.
 */
public class HttpExceptionUtils {

    public static final int UNKNOWN = -1;
    /**
     * 网络连接失败（无网络、域名无法解析、连接被拒绝）
     */
    public static final int NETWORK_ERROR = 1002;
    /**
     * 证书验证失败
     */
    public static final int SSL_ERROR = 1005;
    /**
     * 连接超时
     */
    public static final int TIMEOUT_ERROR = 1006;

    public static ResponeThrowable handleException(Throwable e) {
        ResponeThrowable ex;
        if (e instanceof SocketTimeoutException) {
            ex = new ResponeThrowable(e, TIMEOUT_ERROR);
            ex.message = "连接超时,请稍后再试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ex = new ResponeThrowable(e, NETWORK_ERROR);
            ex.message = "网络连接失败,请检查您的网络设置";
        } else if (e instanceof SSLException) {
            ex = new ResponeThrowable(e, SSL_ERROR);
            ex.message = "证书验证失败";
        } else {
            ex = new ResponeThrowable(e, UNKNOWN);
            ex.message = "未知错误";
        }
        return ex;
    }

    /**
     * A failure with its code and message.
     */
    public static class ResponeThrowable extends Exception {
        public int code;
        public String message;

        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}

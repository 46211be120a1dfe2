/*
 * Result code strings are matched against the resultCode field of server JSON, and the message is
 * the one LoginEntry reports when it cannot parse a reply.
 */
package com.cyrevel.wisdom.config;

public class HttpResultCode {


    /**
     * 没有数据
     */
    public static final String HTTP_RESULT_NO_DATA = "-2";
    public static final String HTTP_RESULT_ERROR = "-1";
    public static final String HTTP_RESULT_OK = "0";
    public static final String HTTP_RESULT_WARM = "-9";
    public static final String GetWebdataTimeout = "无法获取数据,网络连接超时";


}

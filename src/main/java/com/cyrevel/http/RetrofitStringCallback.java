package com.cyrevel.http;

/**
 * Receives the raw response text of a RetrofitUtil request. A transport failure arrives here too,
 * as a JSON string with resultCode "-1" and a message.
 */
public interface RetrofitStringCallback {

    /**
     * @param resultStr 接口返回的字符串
     */
    void praseResone(String resultStr);
}

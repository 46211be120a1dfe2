/*
 * Read-only holder for a typed response payload plus the result code and message that
 * IBaseResponse requires.
 */
package com.cyrevel.wisdom.structure.http.response;

public class BaseResponse2<T> implements IBaseResponse {


    private T result;

    private String resultCode;

    private String message;

    public T getResult() {
        return result;
    }

    @Override
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return message;
    }
}

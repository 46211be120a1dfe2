package com.cyrevel.wisdom.structure.http.response;

/**
 * The status part every wrapped server answer shares. BaseCallback reads it to tell success
 * (resultCode "0") from failure.
 */
public interface IBaseResponse {

    String getResultCode();

    String getMessage();
}

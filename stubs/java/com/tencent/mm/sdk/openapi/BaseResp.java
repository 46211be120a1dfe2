// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry): WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

/**
 * An answer; errCode is one of ErrCode.
 */
public abstract class BaseResp {

    /**
     * Result codes of an answer.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
}

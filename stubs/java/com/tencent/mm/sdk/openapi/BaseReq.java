// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry): a request to WeChat.
package com.tencent.mm.sdk.openapi;

/**
 * A request; transaction lets the sender match the answer to it.
 */
public abstract class BaseReq {

    public String transaction;

    /**
     * The kind of request.
     */
    public abstract int getType();
}

// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry): receives what WeChat sends to the app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    /**
     * WeChat asks the app for something.
     */
    void onReq(BaseReq req);

    /**
     * WeChat answers a request the app sent.
     */
    void onResp(BaseResp resp);
}

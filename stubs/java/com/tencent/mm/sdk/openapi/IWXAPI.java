// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry): the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    /**
     * Registers the app id with WeChat; false when that is not possible.
     */
    boolean registerApp(String appId);

    /**
     * Hands req to WeChat; false when it was not sent.
     */
    boolean sendReq(BaseReq req);

    /**
     * Passes a request or answer that WeChat put in intent to handler; false when intent holds
     * none.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry). WeChat sharing is not rebuilt: the API it makes
// answers as if the WeChat app is not installed, so nothing is registered, sent or received.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }
}

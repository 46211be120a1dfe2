// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry). WeChat itself is not rebuilt:
// when the phone has the WeChat app, a share is handed to it as Android's plain text share (ACTION_SEND of the page's
// link, with its title and the scene); without it nothing is registered or sent. WeChat sends nothing back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

    /**
     * The WeChat app's package.
     */
    private static final String WECHAT = "com.tencent.mm";
    private static final String EXTRA_SCENE = "scene";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return installed();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!installed() || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req share = (SendMessageToWX.Req) req;
                context.startActivity(new Intent(Intent.ACTION_SEND).setPackage(WECHAT).setType("text/plain")
                        .putExtra(Intent.EXTRA_TITLE, share.message.title)
                        .putExtra(Intent.EXTRA_TEXT, share.message.mediaObject.webpageUrl)
                        .putExtra(EXTRA_SCENE, share.scene)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            private boolean installed() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }
        };
    }
}

// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    private static boolean debug;

    private XGPushConfig() {
    }

    public static synchronized void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}

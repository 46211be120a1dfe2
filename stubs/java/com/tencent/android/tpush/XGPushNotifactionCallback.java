// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

/** Lets the app inspect and show an incoming notification itself. */
public interface XGPushNotifactionCallback {

    void handleNotify(XGNotifaction notifaction);
}

// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import android.app.Notification;
import android.content.Context;

/** Notification builder that also carries a title. */
public class XGCustomPushNotificationBuilder extends XGPushNotificationBuilder {

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected Notification.Builder newBuilder(Context context) {
        return super.newBuilder(context).setContentTitle(title);
    }
}

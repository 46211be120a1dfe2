// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** An incoming notification handed to the app before it is shown. */
public class XGNotifaction {

    private final Context context;
    private final int notifyId;
    private final Notification notifaction;
    private final String title;
    private final String content;
    private final String customContent;

    public XGNotifaction(Context context, int notifyId, Notification notifaction, String title,
                         String content, String customContent) {
        this.context = context;
        this.notifyId = notifyId;
        this.notifaction = notifaction;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public Notification getNotifaction() {
        return notifaction;
    }

    /** Shows the notification; false when there is no notification service to show it. */
    public boolean doNotify() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.notify(notifyId, notifaction);
        return true;
    }
}

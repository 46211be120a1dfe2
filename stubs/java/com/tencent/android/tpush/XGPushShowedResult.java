// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import java.io.Serializable;

/** A notification that was shown. */
public class XGPushShowedResult implements Serializable {

    private final long msgId;
    private final String title;
    private final String content;
    private final int notificationActionType;
    private final String activity;
    private final String customContent;

    public XGPushShowedResult(long msgId, String title, String content, int notificationActionType,
                              String activity, String customContent) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.notificationActionType = notificationActionType;
        this.activity = activity;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    public String getActivity() {
        return activity;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", notificationActionType=" + notificationActionType + ", activity=" + activity
                + ", customContent=" + customContent + "]";
    }
}

// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

/** A pass-through message that is not shown as a notification. */
public class XGPushTextMessage {

    private final String title;
    private final String content;
    private final String customContent;

    public XGPushTextMessage(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    @Override
    public String toString() {
        return "XGPushTextMessage [title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}

// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

/** A notification that was opened (action type 0) or cleared (action type 2). */
public class XGPushClickedResult {

    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [actionType=" + actionType + ", customContent=" + customContent + "]";
    }
}

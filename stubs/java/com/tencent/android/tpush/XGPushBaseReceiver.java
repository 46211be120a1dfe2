// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receiver for push results; subclasses get one callback per kind of result. */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final int SUCCESS = 0;

    /**
     * The broadcast that XGPushManager.deliver sends to the app's receivers (the manifest names it
     * for them), with the shown notification as the extra EXTRA_RESULT.
     */
    public static final String ACTION_SHOWED = "com.tencent.android.tpush.SHOWED_RESULT";
    public static final String EXTRA_RESULT = "result";

    /** Hands a delivered notification to onNotifactionShowedResult. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SHOWED.equals(intent.getAction())) {
            onNotifactionShowedResult(context, (XGPushShowedResult) intent.getSerializableExtra(EXTRA_RESULT));
        }
    }

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);
}

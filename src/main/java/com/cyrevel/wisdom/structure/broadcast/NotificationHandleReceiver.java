/*
 * Handles notification broadcasts by action. A click whose broadcast_tag extra equals TAG_PUSH
 * passes its context and intent to PushTool.handlePush. Delete broadcasts, other tags and intents
 * that are null or have no action are received and ignored.
 */
package com.cyrevel.wisdom.structure.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrevel.wisdom.structure.utils.PushTool;

public class NotificationHandleReceiver extends BroadcastReceiver {
    public static final String ACTION_CLICK = "com.cyrevel.broadcast.notification.click";
    public static final String ACTION_DELETE = "com.cyrevel.broadcast.notification.delete";
    public static final String STR_TAG = "broadcast_tag";
    public static final int TAG_PUSH = 1;
    public static final String STR_DATA = "data";
    private final String TAG = "NotifyClickReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case ACTION_CLICK:
                        // A click sent without the tag extra reads as 0, which matches no case and
                        // is dropped.
                        int intExtra = intent.getIntExtra(STR_TAG, 0);
                        switch (intExtra) {
                            case TAG_PUSH:
                                PushTool.handlePush(context, intent);
                                break;
                            default:
                                break;
                        }
                        break;
                    case ACTION_DELETE:
                        break;
                }
            }
        }
    }
}

/*
 * Handles callbacks from the XG push SDK by extending XGPushBaseReceiver. A shown-notification
 * result is copied into an XGNotification, and a local notification is posted whose tap and
 * dismiss actions send broadcasts carrying that object. The register, unregister, tag, click and
 * pass-through text callbacks only build a status text, log it and pass it to show. notifyXG
 * builds a notification through the SDK's custom builder with vibration and default sound and
 * lights.
 */
package com.cyrevel.wisdom.structure.tencent.xinge;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.tencent.android.tpush.XGCustomPushNotificationBuilder;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushNotificationBuilder;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PushXGReceiver extends XGPushBaseReceiver {
    private static final String TAG = "xgPushReceiverr";

    private void show(Context context, String text) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // Both the context and the result are needed to build and post the notification.
        if (context == null || notifiShowedRlt == null) {
            Log.i(TAG, "onNotifactionShowedResult: null ");
            return;
        }
        notifyLocal(context, notifiShowedRlt);
    }

    private void notifyLocal(Context context, XGPushShowedResult showedRlt) {
        // The notification data is copied field by field from the push result so it can travel as
        // the intent extra named data.
        XGNotification notific = new XGNotification();
        notific.setMsg_id(showedRlt.getMsgId());
        notific.setTitle(showedRlt.getTitle());
        notific.setContent(showedRlt.getContent());

        notific.setNotificationActionType(showedRlt
                .getNotificationActionType());


        // Android
        notific.setActivity(showedRlt.getActivity());
        // The update time uses the device's default locale and time zone.
        notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(Calendar.getInstance().getTime()));
        notific.setCustomContent(showedRlt.getCustomContent());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);


        // Both broadcasts carry broadcast_tag 1 and the data object; the tap intent also carries
        // the send time in milliseconds as a string.
        Intent intent = new Intent("com.cyrevel.broadcast.notification.click");
        intent.putExtra("broadcast_tag", 1);
        intent.putExtra("data", notific);
        long time = System.currentTimeMillis();
        intent.putExtra("time", time + "");
        Log.i(TAG, "notifyXG: " + time);


        // Tap and dismiss intents share request code 0 but have different actions, so they stay
        // distinct PendingIntents. FLAG_UPDATE_CURRENT makes a later push overwrite the extras of
        // the earlier one with the same action, and FLAG_ONE_SHOT allows each one to be sent once.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);


        Intent deleteIntent = new Intent("com.cyrevel.broadcast.notification.delete");
        deleteIntent.putExtra("broadcast_tag", 1);
        deleteIntent.putExtra("data", notific);
        PendingIntent deleteIntentPendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setDeleteIntent(deleteIntentPendingIntent);


        // Auto-cancel removes the notification from the tray when it is tapped.
        builder.setAutoCancel(true);
        builder.setSmallIcon(PackageUtils.getAppIcon());
        builder.setContentTitle(showedRlt.getTitle());
        builder.setContentText(showedRlt.getContent());
        if (notificationManager != null) {
            // The fixed id 1 makes each new push replace the previous notification instead of
            // stacking.
            notificationManager.notify(1, builder.build());
        }
        Log.w(TAG, "onNotifactionShowedResult: " + showedRlt.toString());
    }

    private void notifyXG(Context context, XGPushShowedResult showedRlt) {
        XGNotification notific = new XGNotification();
        notific.setMsg_id(showedRlt.getMsgId());
        notific.setTitle(showedRlt.getTitle());
        notific.setContent(showedRlt.getContent());

        notific.setNotificationActionType(showedRlt
                .getNotificationActionType());


        // Android
        notific.setActivity(showedRlt.getActivity());
        notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(Calendar.getInstance().getTime()));
        notific.setCustomContent(showedRlt.getCustomContent());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent("com.cyrevel.broadcast.notification.click");
        //给广播一个标记,便于广播接收时做区分
        intent.putExtra("broadcast_tag", 1);
        intent.putExtra("data", notific);
        long time = System.currentTimeMillis();
        intent.putExtra("time", time + "");
        Log.i(TAG, "notifyXG: " + time);
        // Unlike notifyLocal, this intent is not one-shot and no delete intent is set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        XGPushNotificationBuilder builder = new XGCustomPushNotificationBuilder();
        ((XGCustomPushNotificationBuilder) builder).setTitle(notific.getTitle());

        builder.setSmallIcon(PackageUtils.getAppIcon());
        builder.setContentIntent(pendingIntent);
        builder.setTickerText(showedRlt.getContent());
        builder.setNotificationLargeIcon(PackageUtils.getAppIcon());
        // The vibrate pattern alternates off and on durations in milliseconds: no wait, 100 on,
        // 500 off, 100 on.
        builder.setVibrate(new long[]{0l, 100l, 500l, 100l});
        builder.setDefaults(Notification.DEFAULT_ALL);


        Notification notification = builder.buildNotification(context);
        if (notificationManager != null) {
            // Integer.MAX_VALUE / 1f rounds to the float 2147483648, and Math.round saturates it
            // back to Integer.MAX_VALUE. The id is therefore constant, and the millisecond tag
            // keeps each notification separate.
            notificationManager.notify(System.currentTimeMillis() + "", Math.round(Integer.MAX_VALUE / 1f), notification);
        }


        Log.w(TAG, "pushMessage:" + showedRlt.toString());
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            Log.i(TAG, "onUnregisterResult:null ");
            return;
        }
        String text = "";
        // Any code other than SUCCESS is appended to the failure text.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.w(TAG, text);
        show(context, text);

    }

    // 设置tag
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            Log.i(TAG, "onSetTagResult:null ");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // The tag name is wrapped in quotes in both texts.
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
        show(context, text);

    }

    // 删除tag
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            Log.i(TAG, "onDeleteTagResult: null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(TAG, text);
        show(context, text);

    }

    // 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被打开
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        if (context == null || message == null) {
            Log.i(TAG, "onNotifactionClickedResult: null");
            return;
        }
        String text = "";
        // Any other action type leaves the text empty, but it is still logged.
        if (message.getActionType() == 0L) {
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2L) {
            text = "通知被清除 :" + message;
        }
        Log.i(TAG, "onNotifactionClickedResult: " + text);
    }

    // 注册
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            Log.i(TAG, "onRegisterResult: null");
            return;
        }
        String text = "";
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            // The device token appears only in the success text.
            String token = message.getToken();
            text = message + "+\n注册成功: " + token;
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d(TAG, text);
        show(context, text);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // Unlike the other callbacks, this one has no null guard, so message must be non-null
        // because its toString is called.
        String text = "收到消息:" + message.toString();
        Log.d(TAG, text);
        show(context, text);
    }

}

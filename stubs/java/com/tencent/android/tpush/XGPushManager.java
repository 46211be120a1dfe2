// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Records the registration it is asked for and answers each request at once with success. The
 * device token is made up locally once per process.
 */
public class XGPushManager {

    private static String token;
    private static String account;
    private static boolean registered;
    private static XGPushNotifactionCallback notifactionCallback;

    private XGPushManager() {
    }

    /** Registers the device under the given account. */
    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        String deviceToken;
        synchronized (XGPushManager.class) {
            if (token == null) {
                token = UUID.randomUUID().toString();
            }
            XGPushManager.account = account;
            registered = true;
            deviceToken = token;
        }
        if (callback != null) {
            callback.onSuccess(deviceToken, XGPushBaseReceiver.SUCCESS);
        }
    }

    /** Registers the device without an account. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, null, callback);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        synchronized (XGPushManager.class) {
            account = null;
            registered = false;
        }
        if (callback != null) {
            callback.onSuccess(null, XGPushBaseReceiver.SUCCESS);
        }
    }

    public static synchronized void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /**
     * Delivers a notification to the app as the push service does once it has shown one: each of
     * the app's receivers of this SDK gets it through onNotifactionShowedResult. Called by the run
     * or the tests in place of the service.
     */
    public static void deliver(Context context, XGPushShowedResult message) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_SHOWED).setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_RESULT, message);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the push click that opened the activity. Without a push service no notification of
     * this SDK is ever clicked, so there is none.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}

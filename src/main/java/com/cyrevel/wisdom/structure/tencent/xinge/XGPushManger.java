/*
 * Keeps one shared push registration state for the app and connects the push SDK to it. init must
 * run first: it stores the application context that every register call passes to the SDK, and it
 * installs the notification callback. register binds the device to the account "hbsl_"+userId when
 * a real user id is known, and otherwise registers without an account; the register callbacks
 * record the outcome in isRegister and isUseAccount. unRegister sets isUnRegistering so register
 * calls are ignored until the SDK answers, then clears both flags and registers again for the
 * current user. Incoming notifications are dropped when they name another user or nobody is logged
 * in, and shown ones get a click intent rebuilt as a broadcast.
 */
package com.cyrevel.wisdom.structure.tencent.xinge;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.lornevik.utils.NotificationPermission;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.structure.user.UserModelManger;
import com.cyrevel.wisdom.structure.utils.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushManger {
    private static final String TAG = "xgPushManger";
    /**
     * Created lazily by getInstance and then shared for the rest of the process.
     */
    private static XGPushManger XG_PUSH_MANGER;
    /**
     * True after a successful registration; together with isUseAccount it decides whether register
     * calls the SDK again.
     */
    private boolean isRegister;
    private Context context;
    /**
     * True while unregisterPush is pending; register returns early as long as it is set.
     */
    private boolean isUnRegistering;
    /**
     * True only when the last successful registration bound an account, so a device registered
     * anonymously registers again once a user id is available.
     */
    private boolean isUseAccount;

    private XGPushManger() {

    }

    public static XGPushManger getInstance() {
        if (XG_PUSH_MANGER == null) {
            XG_PUSH_MANGER = new XGPushManger();
        }
        return XG_PUSH_MANGER;
    }

    public void register(final String userId, int delayTime) {
        // delayTime is in seconds: 3 schedules the registration 3000 ms later, while zero or a
        // negative value registers at once.
        if (delayTime > 0) {
            // The Handler takes the calling thread's Looper, so this overload has to be called
            // from a thread that has one, such as the main thread.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    register(userId);
                }
            }.sendEmptyMessageDelayed(0, delayTime * 1000);
        } else {
            register(userId);
        }
    }

    public void register(String userId) {
        if (isUnRegistering) {
            Log.i(TAG, "register: 等待反注册结束");
            return;
        }
        // The SDK is called only when not registered yet, or registered without an account; after
        // a successful account registration further calls do nothing until unRegister or a failure
        // clears the flags.
        if (!isRegister || !isUseAccount) {
            if (PackageUtils.isNormal() || PackageUtils.getPackageName().equals("com.lornevik.album")) {
                // Empty ids and "-999" count as no user: user "42" registers as account "hbsl_42",
                // while "-999" falls through to the anonymous registration.
                if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, "-999")) {
                    XGPushManager.registerPush(context, "hbsl_" + userId, getRegisterCallback(true));
                } else {
                    XGPushManager.registerPush(context, getRegisterCallback(false));
                }
            }
        }
    }

    /**
     * hasAccount tells onSuccess which kind of registration succeeded, so isUseAccount matches the
     * call that produced the callback.
     */
    public XGIOperateCallback getRegisterCallback(final boolean hasAccount) {
        return new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                isUseAccount = hasAccount;
                isRegister = true;
            }

            @Override
            public void onFail(Object o, int i, String s) {
                // A failure clears both flags, so the next register call tries again.
                isUseAccount = false;
                isRegister = false;
            }
        };
    }

    public void unRegister(Context context) {
        if (PackageUtils.isNormal()) {
            // Set before the SDK call, so a register arriving in the meantime is dropped instead
            // of overlapping the unregister.
            isUnRegistering = true;
            // Both outcomes reset the flags the same way and register again, so the device ends up
            // registered for whichever user id is current when the SDK answers.
            XGPushManager.unregisterPush(context, new XGIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {
                    isUnRegistering = false;
                    isRegister = false;
                    isUseAccount = false;
                    register(UserModelManger.getInstance().getUserId());
                }

                @Override
                public void onFail(Object o, int i, String s) {
                    isUnRegistering = false;
                    isRegister = false;
                    isUseAccount = false;
                    register(UserModelManger.getInstance().getUserId());
                }
            });
        }
    }


    private void initCallBack(final Context context) {
        XGPushManager.setNotifactionCallback(new XGPushNotifactionCallback() {
            @Override
            public void handleNotify(XGNotifaction xGNotifaction) {
                Log.i(TAG, "title :" + xGNotifaction.getTitle() + "\ncontent:" + xGNotifaction.getContent() + "\nextra :" + xGNotifaction.getCustomContent());
                //检测通知账号和当前登录的是否相同

                if (xGNotifaction != null) {
                    // A notification is shown unless its custom content is JSON with a non-empty
                    // userId that differs from the logged-in user, or that names a user while
                    // nobody is logged in. Content that is empty, not JSON or lacks a userId key
                    // (getString throws and the exception is caught) is shown anyway.
                    String customContent = xGNotifaction.getCustomContent();
                    //判断消息是否带有账号
                    if (!TextUtils.isEmpty(customContent)) {
                        try {
                            JSONObject jsonObject = new JSONObject(customContent);
                            String pushUserId = jsonObject.getString("userId");
                            //判断是否有account
                            if (!TextUtils.isEmpty(pushUserId)) {
                                UserModule userModel = UserModelManger.getInstance().getUserModel();
                                //判断用户是否登录
                                if (userModel != null && userModel.isLogin()) {
                                    //判断当前账号是否与通知账户一致
                                    if (!TextUtils.equals(userModel.getUserId(), pushUserId)) return;
                                } else return; //用户未登录
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The SDK notification is copied into an XGNotification so its title, content and
                // custom content can travel in the click intent's extras.
                XGNotification notific = new XGNotification();
                notific.setTitle(xGNotifaction.getTitle()); //通知标题
                notific.setContent(xGNotifaction.getContent()); // 通知内容
                notific.setNotificationActionType(2); // 点击动作类型
                // Receive time as year-month-day hour:minute:second in the device's default time
                // zone.
                notific.setUpdate_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())); //通知接收时间
                notific.setCustomContent(xGNotifaction.getCustomContent()); //通知自定义内容
                // A click is delivered as a broadcast with this action. Each notification gets its
                // own request code, so its PendingIntent keeps its own extras.
                Intent clickIntent = new Intent("com.cyrevel.broadcast.notification.click");
                clickIntent.putExtra("broadcast_tag", 1);
                clickIntent.putExtra("data", notific);
                clickIntent.putExtra("time", System.currentTimeMillis() + "");
                // Replacing contentIntent before doNotify makes a tap send the broadcast instead
                // of the SDK's own click action.
                xGNotifaction.getNotifaction().contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                boolean b = xGNotifaction.doNotify();
                boolean notificationEnabled = NotificationPermission.isNotificationEnabled(context);
                Log.i(TAG, "通知权限: " + notificationEnabled);
                if (!b) Log.i(TAG, "通知失败 ");
            }
        });
    }

    private boolean isMainProcess(Context context) {
        // Returns true only when the current pid shows up among the running processes under a name
        // equal to the package name, which is the app's default process; if the ActivityManager
        // cannot be obtained the answer is false.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName))
                    return true;
            }
        }
        return false;
    }


    public void init() {
        // The application context is stored instead of an activity's, since this singleton lives
        // as long as the process; register passes this field to the SDK, so init has to run before
        // the first register.
        context = WisDomApplication.getInstance().getApplicationContext();
        initCallBack(context);
        XGPushConfig.enableDebug(context, true);
    }


}

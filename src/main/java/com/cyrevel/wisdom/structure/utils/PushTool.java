/*
 * Routes a tapped push notification to a screen. handlePush reads the serialized XGNotification
 * from the "data" extra and picks a path by its action type. Type 2 goes through handleURL, which
 * tries the JSON custom content first, then the activity field as a web link, and falls back to
 * HomeActivity. Type 3 and any other type start the activity class named in the notification.
 * openActivity turns a PushBean into a screen; handleURL calls it when HomeActivity is already in
 * the back stack, and every launch adds FLAG_ACTIVITY_NEW_TASK because the context need not be an
 * Activity.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.read.HomeActivity;
import com.cyrevel.wisdom.read.LunBoWebActivity;
import com.cyrevel.wisdom.structure.bookList.activity.BookListActivity;
import com.cyrevel.wisdom.structure.dialog.PushActiveDialogActivity;
import com.cyrevel.wisdom.structure.tencent.xinge.XGNotification;
import com.cyrevel.wisdom.structure.tencent.xinge.bean.PushBean;
import com.cyrevel.wisdom.structure.user.UserModelManger;

/**
 * 这里处理通知栏消息intent
 */

public class PushTool {

    private static final String TAG = "xgPushTool";

    /**
     * A missing "data" extra means nothing is opened, and the "time" extra is only written to the
     * log.
     */
    public static void handlePush(Context context, Intent intent) {
        final XGNotification xgNotification = (XGNotification) intent.getSerializableExtra("data");
        String time = intent.getStringExtra("time");
        if (!TextUtils.isEmpty(time)) {
            Log.i(TAG, "handlePush: " + time);
        }
        if (xgNotification != null) {
            int actionType = xgNotification.getNotificationActionType();
            switch (actionType) {
                case 2:
                    handleURL(context, xgNotification);
                    break;
                case 3:
                    handleIntent(context, xgNotification);
                    break;
                // Unknown types still open the named activity but return here, so the record_video
                // broadcast below is sent only for types 2 and 3.
                default:
                    Log.i(TAG, "handlePush: 没有操作");
                    //没有操作
                    handleIntent(context, xgNotification);
                    return;
            }
            context.sendBroadcast(new Intent("com.cyrevel.wisdom.read.record_video"));
        }
    }

    /**
     * The notification's activity string is used as a fully qualified class name within this app's
     * package, and the raw custom content is passed on unparsed as the "customContent" string
     * extra.
     */
    private static void handleIntent(Context context, XGNotification xgNotification) {
        Intent intent = new Intent();
        String activity = xgNotification.getActivity();
        intent.setClassName(context, activity);
        intent.putExtra("customContent", xgNotification.getCustomContent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void handleURL(Context context, XGNotification xgNotification) {
        String customContent = xgNotification.getCustomContent();
        //消息带内容  跳转到
        if (!TextUtils.isEmpty(customContent)) {
            PushBean pushBean;
            // A parse exception, a null result or a push type of "app" all fall through to the
            // link handling below; only other push types open a screen here and return early.
            try {
                Gson gson = new Gson();
                pushBean = gson.fromJson(customContent, PushBean.class);
                //消息类型
                String pushType = pushBean.getPushType();
                if (!TextUtils.equals("app", pushType)) {
                    //判断是否是主页activity
                    if (BackGroundTool.getInstance().contentHomeActivity()) {
                        BackGroundTool.getInstance().finishAllActivity(true);
                        openActivity(context, pushBean);
                    } else {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("pushBean", pushBean);
                        context.startActivity(intent);
                    }
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        //url  打开指定url
        String url = xgNotification.getActivity();
        // The notification's activity field doubles as the link here; only values beginning with
        // "http", which also covers "https", open the web page, passed as the "url" extra.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(context, LunBoWebActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            //没有上面两种信息跳到homeActivity
            Intent intent = new Intent(context, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * A null bean does nothing. The "bookList" type opens the book list only for a logged-in user
     * and otherwise just shows a toast; every other type, a null type included, opens
     * PushActiveDialogActivity with the bean as the "pushBean" extra.
     */
    public static void openActivity(Context context, PushBean pushBean) {
        if (pushBean != null) {
            if (TextUtils.equals(pushBean.getPushType(), "bookList")) {
                if (UserModelManger.getInstance().getUserModel().isLogin()) {
                    Intent intent = new Intent(context, BookListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtils.show("未登录");
                }
            } else {
                Intent intent = new Intent(context, PushActiveDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pushBean", pushBean);
                context.startActivity(intent);
            }
        }
    }


}

/*
 * Decides whether the current user may use paid content, with navigation as a side effect.
 * getVipState reads the application's UserModule and returns one of three states. It opens the
 * login screen when the user is logged out and, if asked, the pay screen when the user is not a
 * member. isVip and canReadBook build on it, and their overloads without a jump flag pass true.
 */
package com.cyrevel.wisdom.structure.utils;

import android.app.Activity;
import android.content.Intent;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.PictureBookBean;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.read.LoginActivity;
import com.cyrevel.wisdom.structure.pay.PayActivity;

public class VipUtils {
    /**
     * Request code for PayActivity; the calling Activity receives the pay screen's result in
     * onActivityResult under 1000.
     */
    public static final int REQUEST_FOR_VIP = 1000;

    public static final int NOT_LOGIN = 0x01;
    public static final int NOT_VIP = 0x02;
    public static final int IS_VIP = 0x03 ;

    /**
     * 获取VIP状态
     *
     * @param activity
     * @param jumpToPay  如果不是会员是否调到充值页面
     * @return
     */
    public static int getVipState(Activity activity , boolean jumpToPay) {
        // Starts as NOT_LOGIN, which is what a logged-out user gets back after LoginActivity is
        // launched.
        int vipState = NOT_LOGIN;
        UserModule userModule = WisDomApplication.getInstance().getUserModule();
        //判断状态
        if (!userModule.isLogin()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            // Only an isValid value of 1 counts as membership; any other value, e.g. 0, yields
            // NOT_VIP.
            int isValid = userModule.getIsValid();
            if (isValid == 1) {
                //会员
               vipState = IS_VIP;
            } else {
                vipState = NOT_VIP;
                if(jumpToPay) {
                    //跳转到支付页面
                    openPayActivity(activity);
                }

            }
        }
        return vipState;
    }

    public static int getVipState(Activity activity) {
        return getVipState(activity ,true);
    }

    public static void openPayActivity(Activity activity) {
        Intent intent = new Intent(activity, PayActivity.class);
        activity.startActivityForResult(intent, REQUEST_FOR_VIP);
    }


    public static boolean isVip(Activity activity) {
        return  isVip(activity,true);
    }

    public static boolean isVip(Activity activity ,boolean jump) {
        int vipState = getVipState(activity,jump);
        if(vipState==IS_VIP) {
            return true;
        }
        return false;
    }

    public static boolean canReadBook(Activity activity, PictureBookBean pictureBookBean) {
        return canReadBook(activity,pictureBookBean,true);
    }

    public static boolean canReadBook(Activity activity, PictureBookBean pictureBookBean ,boolean jump) {
        // A free book (getIsFree() == 1) short-circuits the check, so isVip is not called and no
        // login or pay screen opens.
        if (pictureBookBean.getIsFree() == 1 || isVip(activity,jump)) {
            //绘本是免费的 或者 绘本是不免费的同时是会员已登陆
            return true;
        } else {
            return false;
        }
    }
}

/*
 * Loads the user's profile and caches it, and sends logo and password changes. Each request uses
 * its own BaseEntry, created on first use and reused on later calls. queryUserInfo parses the
 * "record" field into a new UserModule and keeps the class list from the current userModule. When
 * the server's isValid is 0, it recomputes isValid from the end date. It then caches the module
 * with UserSharedPreferences and posts UserInfoEvent(0). commitUserLogo and modifyUserPsd use
 * postUrl on a different base path and show a message as a toast.
 */
package com.cyrevel.wisdom.presenter;

import android.util.Log;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.CommonUtils;
import com.cyrevel.utils.GsonUtils;
import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.event.UserInfoEvent;
import com.cyrevel.wisdom.im.OnUpdateUserDataListener;
import com.cyrevel.wisdom.im.PostJsonObjectEntryCallBack;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class QueryUserinfoPresenter extends BasePresenter {
    public QueryUserinfoPresenter(BaseActivity activity) {
        super(activity);
    }

    public BaseEntry queryUserEntry;

    /**
     * Same request as the two-argument form, with no listener.
     */
    public void queryUserInfo(String userId) {
        queryUserInfo(userId, null);
    }

    public void queryUserInfo(String userId, final OnUpdateUserDataListener listener) {

        Log.v("test","queryUserInfo");
        // The callback, and the listener it captures, is built only on the first call. Later calls
        // reuse that entry, so a listener passed on a later call is never notified.
        if (queryUserEntry == null) {
            queryUserEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String reason, String message, JSONObject jsonObject) {

                    if (reason.equals("0")) {
                        String record = jsonObject.optString("record");

                        Log.i("queryuserInfo", "queryUserInfo: " + record);

                        UserModule tempUserModule = GsonUtils.fromJsonObject(record, UserModule.class);
                        Log.i("addList", "setClassInfoList: 2");
                        // The class list is taken from the userModule this presenter already
                        // holds, replacing whatever list the parsed record carried.
                        tempUserModule.setClassInfoList(userModule.getClassInfoList());
                        // Only an isValid of 0 is re-checked against the end date; any other value
                        // is kept as the server sent it.
                        if (tempUserModule.getIsValid() == 0) {
                            tempUserModule.setIsValid(checkIsVip(tempUserModule.getEndTime()));
                        }

                        UserSharedPreferences.catchUserBean(activity, tempUserModule);
                        if (listener != null) {
                            listener.onUpdate(tempUserModule);
                        }
                    } else {
                        ToastUtils.show(message);
                        if (listener != null) {
                            listener.onUpdateError(message);
                        }
                    }

                    // Posted after both success and failure.
                    EventBus.getDefault().post(new UserInfoEvent(0));
                }
            });
        }

        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("operatorId", userId);
        paramsHashMap.put("userId", userId);
        paramsHashMap.put("version", "1.0");

        queryUserEntry.getUrl("https://m.reading.example/huiyuedu2/", "center/queryUserInfo", paramsHashMap, "record", 0L);
    }

    /**
     * Parsing the date in the default time zone gives midnight T at the start of the end date. The
     * result is 1 while now is at most T + 86,400,000 ms, which is midnight starting the next day.
     * For example, at noon on the end date, now is T + 43,200,000, so the result is 1. An
     * unparseable date returns 0.
     */
    private int checkIsVip(String endTime) { // 到期日当天结束前为有效会员
        int state = 0;
        // 24 * 60 * 60 * 1000 = 86,400,000, which fits in an int without overflow.
        int oneDay = 24 * 60 * 60 * 1000; // 每天毫秒数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        try {
            time = sdf.parse(endTime).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return state;
        }

        time = time + oneDay;// 后一天的开始时间，即代表前一天结束时间
        long nowTime = new Date().getTime(); // 当前时间戳
        if (time >= nowTime) {
            state = 1;
        }
        return state;
    }

    public BaseEntry commitUserLogoEntry;

    public void commitUserLogo(String userId, String logoUrl) {
        if (commitUserLogoEntry == null) {
            commitUserLogoEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String reason, String message, JSONObject jsonObject) {

                    if (reason.equals("0")) {
                        // On success the toast text comes from the response's own "message" field,
                        // not from the message argument.
                        String mes = jsonObject.optString("message");

                        CommonUtils.showShortToast(activity, mes);

                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }

                    // Posted whether or not the logo change succeeded.
                    EventBus.getDefault().post(new UserInfoEvent(1));


                }
            });
        }

        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("userId", userId);
        paramsHashMap.put("logoUrl", logoUrl);
        paramsHashMap.put("operatorId", userId);
        paramsHashMap.put("version", "1.0");

        commitUserLogoEntry.postUrl("https://m.reading.example/", "hyun/user/modifyUserInfo", paramsHashMap, "");
    }

    public BaseEntry commitUserEntry;

    public BaseEntry commitBirthDayEntry;

    public BaseEntry modifyPsdEntry;

    //修改用户密码
    public void modifyUserPsd(String userId, String oldPsd, String newPsd, String userType) {


        if (modifyPsdEntry == null) {

            modifyPsdEntry = new BaseEntry(activity, new PostJsonObjectEntryCallBack() {
                @Override
                public void postDaoFinish(String reason, String message, JSONObject jsonObject) {

                    if (reason.equals("0")) {
                        String mes = jsonObject.optString("message");
                        CommonUtils.showShortToast(activity, mes);

                        // Unlike commitUserLogo, UserInfoEvent(1) is posted here only when the
                        // password change succeeds.
                        EventBus.getDefault().post(new UserInfoEvent(1));

                    } else {
                        CommonUtils.showShortToast(activity, message);
                    }
                }
            });
        }

        HashMap<String, String> paramsHashMap = new HashMap<>();
        paramsHashMap.put("userId", userId);
        // Both passwords go through MD5Util.getMD5Code before they are put in the map; the raw
        // strings are never sent.
        paramsHashMap.put("originPwd", MD5Util.getMD5Code(oldPsd));
        paramsHashMap.put("newPwd", MD5Util.getMD5Code(newPsd));
        paramsHashMap.put("userType", userType);
        paramsHashMap.put("operatorId", userId);
        paramsHashMap.put("version", "1.0");

        modifyPsdEntry.postUrl("https://m.reading.example/", "users/user/modifyPwd", paramsHashMap, "");
    }

}

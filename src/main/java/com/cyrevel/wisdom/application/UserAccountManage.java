/*
 * Static helpers for the user account. They save user JSON through UserSharedPreferences, update
 * the application's cached UserModule or SDFileManager, and send broadcasts using the action and
 * extra names defined below. An account switch reads the stored user, builds and initialises an
 * SDFileManager for that user's id, sets it on the application, and then broadcasts
 * SwitchAccountAction. Logout clears the preferences before taking that same switch path.
 * userLogin removes class entries with repeated classIds before saving and then refreshes the
 * cached module.
 */
package com.cyrevel.wisdom.application;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lornevik.utils.GsonUtils;
import com.cyrevel.utils.SDFileManager;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.read.LoginActivity;

import java.util.List;

public class UserAccountManage {

    /**
     * Action names and extra keys shared with the receivers and with LoginActivity. Both sides
     * must use the same strings for intents to match.
     */
    public static final String SwitchAccountAction = "SwitchAccountAction";
    public static final String UserId = "UserId";
    public static final String FromClass = "fromClass";

    public static final String UpdateUserInformationAction = "UpdateUserInformationAction";

    public static final String HasBackButton = "hasBackButton";


    /*切换账户进行一些初始化工作*/
    public static void switchAccountInitApplication(Context activity) {
        // The user is read back from preferences, so the new account's data must already be saved
        // before this runs.
        UserModule mUserModule = UserSharedPreferences.getUserModule(activity);
        String userId = mUserModule.getUserId();
        SDFileManager mSDFileManager = new SDFileManager(userId);
        mSDFileManager.initAppFolder();
        // The old SDFileManager on the application is replaced by one built for the current stored
        // user.
        WisDomApplication.getInstance().setSDFileManager(mSDFileManager);
    }

    /*切换账户需要发*/
    public static void sendSwitchAccountBroadcast(Context activity, String fromClass) {
        // Re-initialisation runs first, so receivers of the broadcast find the new user's file
        // manager already set.
        switchAccountInitApplication(activity);
        Intent it = new Intent(SwitchAccountAction);
        Bundle bundle = new Bundle();
        bundle.putString(FromClass, fromClass);
        // The user id is read from preferences again rather than passed in, so it matches what
        // switchAccountInitApplication used.
        bundle.putString(UserId, UserSharedPreferences.getUserModule(activity).getUserId());
        it.putExtras(bundle);
        activity.sendBroadcast(it);
    }

    public static void startLoginActivity(Context mContext, String className, boolean hasBackButton) {
        Bundle pBundle = new Bundle();
        pBundle.putBoolean(HasBackButton, hasBackButton);
        pBundle.putString(FromClass, className);
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtras(pBundle);
        mContext.startActivity(intent);
    }


    public static void sendUpdataAccountBroadcast(Context mContext, String userInfoData) {
        // The data is stored before the broadcast is sent. The intent carries no extras, so the
        // updated user can be obtained only from storage.
        UserSharedPreferences.catchUserBean(mContext, userInfoData);
        Intent it = new Intent(UpdateUserInformationAction);
        mContext.sendBroadcast(it);
    }

    public static void exitUserAccount(Context activity) {
        // Clearing comes first, so both the module set on the application and the id sent in the
        // switch broadcast come from the cleared preferences.
        UserSharedPreferences.clearUserPreferences(activity);
        WisDomApplication.getInstance().setUserModule(UserSharedPreferences.getUserModule(activity));
        sendSwitchAccountBroadcast(activity, "SettingActivty");
    }

    public static UserModule getUserModule(Context mContext) {
        return WisDomApplication.getInstance().getUserModule();
    }

    public static void catchUserJsonStr(Context mContext, UserModule mUserModule) {
        // A plain Gson instance serialises the given module, and that JSON is what gets stored.
        Gson gson = new Gson();
        String json = gson.toJson(mUserModule);
        UserSharedPreferences.catchUserBean(mContext, json);
    }

    public static void otherPlatformLogin(Context mContext, String userJsonData) {
        UserSharedPreferences.catchUserBean(mContext, userJsonData);
    }

    public static void registUser(Context mContext, String userJsonData) {
        UserSharedPreferences.catchUserBean(mContext, userJsonData);
    }

    public static void userQuickLogin(Context mContext, String userJsonData) {
        UserSharedPreferences.catchUserBean(mContext, userJsonData);
    }

    public static void userLogin(Context mContext, String userJsonData) {
        // Only this login path removes duplicate classes; the other save methods store the JSON
        // as given. Each of them refreshes the application's cached user through catchUserBean.
        UserSharedPreferences.catchUserBean(mContext, modifyClassInfo(userJsonData));
        WisDomApplication.getInstance().setUserModule(UserSharedPreferences.getUserModule(mContext));
    }

    /**
     * If the JSON has no class list, the original string is returned unchanged. Otherwise the
     * stored JSON is the module serialised again by GsonUtils, not the input text.
     */
    private static String modifyClassInfo(String userJsonData) {
        Gson gson = new Gson();
        UserModule userModule = gson.fromJson(userJsonData, UserModule.class);
        List<UserModule.ClassInfoListBean> classInfo = userModule.getClassInfoList();

        if (classInfo != null) {
            //判断 classId有重复的 移除一个
            classInfo = removeClassInfo(classInfo);
            userModule.setClassInfoList(classInfo);
            userJsonData = GsonUtils.objectToJson(userModule);
        }
        return userJsonData;
    }

    /**
     * Finds the first index i whose classId also appears at another index j. It removes the
     * element equal to the one at i via List.remove(Object), then starts the whole scan again
     * through recursion until no pair matches. Example: ids [A, B, A] gives i=0, j=2; removing the
     * first A leaves [B, A], and the next scan finds no pair. Each removal adds one level of
     * recursion, and the passed list is changed in place.
     */
    private static List<UserModule.ClassInfoListBean> removeClassInfo(List<UserModule.ClassInfoListBean> classInfo) {
        for (int i = 0; i < classInfo.size(); i++) {
            UserModule.ClassInfoListBean classInfoListBean = classInfo.get(i);
            for (int j = 0; j < classInfo.size(); j++) {
                UserModule.ClassInfoListBean classInfoListBean1 = classInfo.get(j);
                if (i != j && classInfoListBean1.getClassId().equals(classInfoListBean.getClassId())) {
                    classInfo.remove(classInfoListBean);
                    classInfo = removeClassInfo(classInfo);
                    return classInfo;
                }

            }
        }
        return classInfo;
    }


}

/*
 * Single access point to the logged-in user's data, which lives on the application object and is
 * persisted through UserSharedPreferences. updateInfo asks the server for the current user's
 * record, carries the locally held class list over into it, saves it and then reports to the
 * optional listener. updateInfoForClassInfoList applies the same class-list carry-over to a record
 * the caller already has. The other accessors read the application's user module on each call, so
 * they reflect whatever the application holds at that moment.
 */
package com.cyrevel.wisdom.structure.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;
import com.cyrevel.wisdom.structure.http.BaseCallback;
import com.cyrevel.wisdom.structure.http.RetrofitRequest;
import com.cyrevel.wisdom.structure.http.RetrofitService;
import com.cyrevel.wisdom.structure.http.response.BaseResponse;

import java.util.List;

public class UserModelManger {
    private static final String TAG = "userModelManger";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final UserModelManger USER_MODEL_MANGER = new UserModelManger();
    private OnUpdateUserInfoListener onUpdateUserInfoListener;
    private RetrofitService baseRetrofitService;

    private UserModelManger() {
        // The Retrofit service is fetched once at construction and reused by every request.
        baseRetrofitService = RetrofitRequest.getInstance().getNormalRetrofit();
    }

    public static UserModelManger getInstance() {
        return USER_MODEL_MANGER;
    }

    public void updateInfo() {
        updateInfo(null);
    }

    public void updateInfo(final OnUpdateUserInfoListener onUpdateUserInfoListener) {
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        // The same user id fills both query parameters.
        baseRetrofitService.queryUserInfo(userId, userId)
                .enqueue(new BaseCallback<BaseResponse<UserModule>>(false) {
                    @Override
                    public void onSuccess(BaseResponse<UserModule> userInfoResponse) {
                        UserModule tempUserModel = userInfoResponse.getRecord();
                        //记录原有的班级信息
                        UserModule userModule = WisDomApplication.getInstance().getUserModule();
                        List<UserModule.ClassInfoListBean> classInfoList = userModule.getClassInfoList();
                        Log.i("addList", "setClassInfoList: 3");
                        // The server record replaces the local one as a whole, so the class list
                        // read from the current module is copied onto it first; without this step
                        // saving would drop the class list.
                        tempUserModel.setClassInfoList(classInfoList);
                        saveUserModel(tempUserModel);
                        // The listener is null when called through updateInfo(), in which case the
                        // result is only saved.
                        if (onUpdateUserInfoListener != null) {
                            onUpdateUserInfoListener.onUpdateSuccess(tempUserModel);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (onUpdateUserInfoListener != null) {
                            onUpdateUserInfoListener.onUpdateError(code, message);
                        }
                    }
                });
    }

    public void saveUserModel(UserModule tempUserModel) {
        Context applicationContext = WisDomApplication.getInstance().getApplicationContext();
        UserSharedPreferences.catchUserBean(applicationContext, tempUserModel);
    }

    public UserModule getUserModel() {
        return WisDomApplication.getInstance().getUserModule();
    }

    public String getUserId() {
        return getUserModel().getUserId();
    }

    public void updateInfoForClassInfoList(UserModule userModel) {
        Log.i("addList", "setClassInfoList: 4");
        userModel.setClassInfoList(getUserModel().getClassInfoList());
        saveUserModel(userModel);

    }

    public boolean isTeacher() {
        // True only for a user type of exactly "teacher"; a null type gives false because
        // TextUtils.equals accepts null.
        return TextUtils.equals(getInstance().getUserModel().getUserType(), "teacher");
    }

    public boolean is2B() {
        // True only when the user identity is exactly "2B"; null gives false.
        return TextUtils.equals(getInstance().getUserModel().getUserIdentify(), "2B");
    }

    /**
     * Listener for updateInfo: success receives the record after it has been saved, error receives
     * the code and message handed to BaseCallback.onFailed.
     */
    public interface OnUpdateUserInfoListener {
        void onUpdateSuccess(UserModule userModule);

        void onUpdateError(int code, String msg);
    }
}

/*
 * Logs a user in by account and password and reports the outcome through UserLoginListener. login
 * posts to the auth endpoint with the password replaced by its MD5Util hash, and the reply reaches
 * parseResponseString because daoType is NULL. On an OK resultCode, the raw reply goes to
 * UserAccountManage.userLogin, and the UserModule then read back is passed to onScuess. Any other
 * code goes to onfault with the server's message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.utils.MD5Util;
import com.cyrevel.wisdom.application.UserAccountManage;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.config.HttpResultCode;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginEntry extends BaseEntry {

    private UserLoginListener userLoginListener;

    public LoginEntry(Activity activity, UserLoginListener userLoginListener) {
        super(activity);
        this.userLoginListener = userLoginListener;
    }

    public void login(String userName, String password) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account", userName);
        // Only the hash goes into the parameters, and logUrl still masks the password key when
        // logging.
        params.put("password", MD5Util.getMD5Code(password));
        params.put("version", "1.0");

        // The full base address is given here, so this request does not use
        // RetrofitConfig.BaseUrl.
        postUrl("https://m.reading-service.example/users/", "auth/login", params, "");
    }


    @Override
    public void parseResponseString(String resultStr) {
        String resultCode = "";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals(HttpResultCode.HTTP_RESULT_OK)) {
                UserAccountManage.userLogin(activity.get(), resultStr);
                UserModule userModule = UserAccountManage.getUserModule(activity.get());
                userLoginListener.onScuess(resultCode, message, userModule);
            } else {
                if (userLoginListener != null) {
                    userLoginListener.onfault(resultCode, message);
                }
            }
        } catch (Exception e) {
            // Any exception lands here: a body that is not JSON, or one thrown by userLogin or by
            // onScuess. Each is reported to onfault as HTTP_RESULT_ERROR with the timeout text,
            // whatever the real cause.
            e.printStackTrace();

            resultCode = HttpResultCode.HTTP_RESULT_ERROR;
            message = HttpResultCode.GetWebdataTimeout;
            if (userLoginListener != null) {
                userLoginListener.onfault(resultCode, message);
            }
        }

    }

    public interface UserLoginListener {

        void onScuess(String resultCode, String message, UserModule userModule);

        void onfault(String resultCode, String message);
    }
}

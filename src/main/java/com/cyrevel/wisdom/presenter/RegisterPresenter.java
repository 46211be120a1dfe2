/*
 * Drives mobile sign-up: it requests an SMS code, checks the code the user types, and registers
 * the account. sendCodePresenter gives the server's identifier to OnIdentifierListner, and the
 * caller must pass that identifier back to checkCodePresenter and registerPresenter. Each
 * BaseEntry is built lazily and reused, and its handler calls its listener without a null check,
 * so each setter must run before the matching response arrives.
 */
package com.cyrevel.wisdom.presenter;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.application.BaseActivity;
import com.cyrevel.wisdom.application.BasePresenter;
import com.cyrevel.wisdom.bean.UserModule;
import com.cyrevel.wisdom.entry.BaseEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterPresenter extends BasePresenter {

    public static final String BINDING = "binding";
    public static final String REGISTER = "register";
    public static final String RESET = "reset";
    private OnIdentifierListner listner;
    private OnBindListner bindListner;
    private OnRegisterListner registerListner;

    private List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();
    public BaseEntry sendCodeEntry;
    public BaseEntry checkCodeEntry;
    public BaseEntry registerEntry;
    public BaseEntry bindEntry;


    public RegisterPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * On code "0" the "message" and "identifier" fields are read from the response JSON; otherwise
     * only the server message is shown as a toast.
     */
    public void sendCodePresenter(String userId, String mobile, String optType) {
        if (sendCodeEntry == null) {
            sendCodeEntry = new BaseEntry(activity, (code, message, jsonObject) -> {
                if (code.equals("0")) {
                    String tip = jsonObject.optString("message");
                    String identifier = jsonObject.optString("identifier");
                    listner.setIdentifier(identifier);
                    CommonUtils.showShortToast(activity, tip);
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        // The user id is sent both as userId and as operatorId.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobile", mobile);
        params.put("optType", optType);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        sendCodeEntry.postUrl("https://api.example/", "users/sms/getCode", params, "");

    }

    /**
     * Both outcomes notify bindListner, success before its toast and failure before the server
     * message.
     */
    public void checkCodePresenter(String userId, String mobile, String identifier, String rand_code, String optType) {
        if (checkCodeEntry == null) {
            checkCodeEntry = new BaseEntry(activity, (code, message, jsonObject) -> {
                if (code.equals("0")) {
                    String tip = jsonObject.optString("message");
                    bindListner.bindSuccess();
                    CommonUtils.showShortToast(activity, tip);
                } else {
                    bindListner.bindFail();
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        // The code goes under the key "rand_code" here but under "randCode" in registerPresenter,
        // and the user id is sent only as operatorId.
        HashMap<String, String> params = new HashMap<>();
        params.put("rand_code", rand_code);
        params.put("mobile", mobile);
        params.put("identifier", identifier);
        params.put("optType", optType);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        checkCodeEntry.postUrl("https://api.example/", "users/sms/checkSmsCode", params, "");
    }


    /**
     * Success shows the server tip before calling registerSuccess; failure shows the error message
     * before calling registerFail.
     */
    public void registerPresenter(String userName, String mobile, String pwd, String randCode, String userType, String
            identifier, String optType, String userId) {
        if (registerEntry == null) {
            registerEntry = new BaseEntry(activity, (code, message, jsonObject) -> {
                if (code.equals("0")) {
                    String tip = jsonObject.optString("message");
                    CommonUtils.showShortToast(activity, tip);
                    registerListner.registerSuccess();
                } else {
                    CommonUtils.showShortToast(activity, message);
                    registerListner.registerFail();
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pwd", pwd);
        params.put("mobile", mobile);
        params.put("userName", userName);
        params.put("pwd", pwd);
        params.put("randCode", randCode);
        params.put("userType", userType);
        params.put("identifier", identifier);
        params.put("optType", optType);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        registerEntry.postUrl("https://api.example/", "hyun/auth/mobileRegister", params, "");

    }

    /**
     * Must be set before sendCodePresenter's response arrives.
     */
    public void setOnIdentifierListner(OnIdentifierListner listner) {
        this.listner = listner;
    }

    public interface OnIdentifierListner {
        void setIdentifier(String identifier);
    }

    /**
     * Used by checkCodePresenter for both success and failure.
     */
    public void setOnBindListner(OnBindListner bindListner) {
        this.bindListner = bindListner;
    }

    public interface OnBindListner {
        void bindSuccess();

        void bindFail();
    }

    /**
     * Used by registerPresenter for both success and failure.
     */
    public void setOnRegisterListner(OnRegisterListner registerListner) {
        this.registerListner = registerListner;
    }

    public interface OnRegisterListner {
        void registerSuccess();

        void registerFail();
    }
}

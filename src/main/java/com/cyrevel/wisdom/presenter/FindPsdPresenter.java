/*
 * Runs a phone verification-code flow in three steps: sendCodePresenter asks for a code,
 * checkCodePresenter verifies it, and resetPresenter submits a new password. Each step has its own
 * BaseEntry, created on the first call and reused after that. Each callback toasts the response's
 * "message" field on code "0" and the server message otherwise. The identifier returned by the
 * send step goes to the OnIdentifierListner, and callers pass it back into the check and reset
 * calls. setOnIdentifierListner and setOnBindListner must be called before the matching responses
 * arrive, because the callbacks call those listeners directly.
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

import org.json.JSONObject;

public class FindPsdPresenter extends BasePresenter {

    public BaseEntry sendCodeEntry;
    public BaseEntry checkCodeEntry;
    public BaseEntry resetEntry;
    private OnIdentifierListner listner;
    public BaseEntry bindEntry;
    private OnBindListner bindListner;
    /**
     * The class itself never reads these; callers pass one of them as the optType field of each
     * request.
     */
    public static final String BINDING="binding";
    public static final String RESET="reset";
    public static final String REGISTER="register";

    private List<UserModule.ClassInfoListBean> classInfoList = new ArrayList<>();

    public FindPsdPresenter(BaseActivity activity) {
        super(activity);
    }

    public void sendCodePresenter(String userId, String phone,String optType) {
        if (sendCodeEntry == null) {
            sendCodeEntry = new BaseEntry(activity, (String code, String message, JSONObject jsonObject) -> {
                if (code.equals("0")) {
                    String msg=jsonObject.optString("message");
                    String identifier=jsonObject.optString("identifier");
                    // This is the only place the identifier leaves the presenter; the listener
                    // must keep it for the later check and reset calls.
                    listner.setIdentifier(identifier);
                    CommonUtils.showShortToast(activity, msg);
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("mobile", phone);
        params.put("optType",optType);
        params.put("operatorId", userId);
        params.put("version", "1.0");
        sendCodeEntry.postUrl("https://m.readingapp.example/", "users/sms/getCode", params, "");
    }

    public void checkCodePresenter(String userId, String phone, String identifier, String code,String optType) {
        if (checkCodeEntry == null) {
            // The lambda parameter is named mcode because Java forbids a lambda parameter from
            // reusing the name of the enclosing method's parameter code.
            checkCodeEntry = new BaseEntry(activity, (String mcode, String message, JSONObject jsonObject) -> {
                if (mcode.equals("0")) {
                    String msg=jsonObject.optString("message");
                    // bindSuccess and bindFail let the screen react to the verification result;
                    // both run after the listener call but before the toast.
                    bindListner.bindSuccess();
                    CommonUtils.showShortToast(activity, msg);
                } else {
                    bindListner.bindFail();
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("rand_code", code);
        params.put("identifier", identifier);
        params.put("optType",optType);
        // Verification sends only rand_code with the identifier, not the phone number; the server
        // ties the two together through the identifier.
        params.put("operatorId",userId);
        params.put("version", "1.0");
        checkCodeEntry.postUrl("https://m.readingapp.example/", "users/sms/checkSmsCode", params, "");
    }

    public void resetPresenter(String phone, String psd, String code, String identifier,String optType,String userId) {
        if (resetEntry == null) {
            // Named mcode for the same reason as in checkCodePresenter, since this method also has
            // a parameter called code.
            resetEntry = new BaseEntry(activity, (String mcode, String message, JSONObject jsonObject) -> {
                if (mcode.equals("0")) {
                    String msg=jsonObject.optString("message");
                    CommonUtils.showShortToast(activity, msg);
                } else {
                    CommonUtils.showShortToast(activity, message);
                }
            });
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pwd", psd);
        params.put("mobile", phone);
        params.put("pwd", psd);
        params.put("code", code);
        params.put("identifier", identifier);
        params.put("optType",optType);
        params.put("operatorId",userId);
        params.put("version", "1.0");
        resetEntry.postUrl("https://m.readingapp.example/", "hyun/auth/resetPwdByAccountOld", params, "");
    }

    public void setOnIdentifierListner(OnIdentifierListner identifierListner) {
        listner = identifierListner;
    }

    public void setOnBindListner(OnBindListner onBindListner) {
        this.bindListner = onBindListner;
    }

    public interface OnIdentifierListner {
        public void setIdentifier(String identifier);
    }

    public  interface OnBindListner{
        public void bindSuccess();
        public void bindFail();
    }
}

/*
 * Sends a single profile change (nickname or birthday) to the server and reports the outcome to a
 * listener. Each change method first records which field it changes (tag) and the new value
 * (content). It then builds its one-field map and passes it to post, which adds the user id and
 * version before sending. When the reply arrives, praseResone uses the stored tag and content for
 * the callback. A second change sent before the first reply overwrites them. The user id is read
 * once, at construction.
 */
package com.cyrevel.wisdom.structure.user.entry;

import android.app.Activity;
import android.util.Log;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.entry.BaseEntry;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoEntry extends BaseEntry {
    public static final int TAG_USERNAME = 1;
    public static final int TAG_BIRTHDAY = 2;
    private OnHandlerListener onHandlerListener;
    private String userId;
    private int tag;
    private String content;

    public UserInfoEntry(Activity activity, OnHandlerListener onHandlerListener) {
        super(activity);
        this.onHandlerListener = onHandlerListener;
        userId = WisDomApplication.getInstance().getUserModule().getUserId();
    }

    /**
     * 修改姓名
     *
     * @param userName
     */
    public void changeNickName(String userName) {
        // tag and content must be set before post, because the reply is matched to them only
        // through these fields.
        tag = TAG_USERNAME;
        content = userName;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userName", userName);
        post(hashMap);
    }

    public void changeBirthday(String birthday) {
        tag = TAG_BIRTHDAY;
        content = birthday;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("birthday", birthday);
        post(hashMap);
    }

    /**
     * Shared by both change methods; the same user id is sent as both userId and operatorId.
     */
    private void post(HashMap<String, String> hashMap) {
        hashMap.put("userId", userId);
        hashMap.put("operatorId", userId);
        hashMap.put("version", "1.0");
        postUrl("https://m.reading.example/", "hyun/user/modifyUserInfo", hashMap, "");
    }

    @Override
    public void praseResone(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.getString("resultCode");
            // A missing resultCode or message throws before any callback, so onFailed is reported
            // from the catch and no toast appears.
            String message = jsonObject.getString("message");
            // Only result "0" counts as success, and onSuccess receives the value that was sent,
            // not one read back from the reply.
            if ("0".equals(resultCode)) {
                onHandlerListener.onSuccess(tag, content);

            } else {
                onHandlerListener.onFailed(tag);
            }
            // The server's message is shown after both success and failure callbacks.
            ToastUtils.show(message);
        } catch (JSONException e) {
            e.printStackTrace();
            onHandlerListener.onFailed(tag);
        }
        // The raw reply is logged even when parsing failed.
        Log.i("userInfoEntry", "praseResone: " + response);
    }

    public interface OnHandlerListener {
        void onSuccess(int tag, String content);

        void onFailed(int tag);
    }
}

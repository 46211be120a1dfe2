/*
 * Deletes one user comment by commentId and reports success or failure through OnHandleListener.
 * delComment sends a GET through BaseEntry. Both constructors call the single-Activity super
 * constructor, so daoType is NULL and the raw reply goes to parseResponseString. That method
 * reports true only when resultCode equals OK.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.config.ApplicationConfig;
import com.cyrevel.wisdom.config.HttpResultCode;
import com.cyrevel.wisdom.config.RetrofitConfig;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DelCommentEntry extends BaseEntry {
    private String url = "user/delUserComment";
    private OnHandleListener onHandleListener;

    public DelCommentEntry(Activity activity) {
        super(activity);
    }

    public DelCommentEntry(Activity activity, OnHandleListener onHandleListener) {
        super(activity);
        this.onHandleListener = onHandleListener;
    }

    public void delComment(long commentId) {
        // The same id is sent as both userId and operatorId. If it is empty,
        // addDevieceDefaultParams replaces both with "-999".
        String userId = WisDomApplication.getInstance().getUserModule().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put(ApplicationConfig.OperatorId, userId);
        params.put("commentId", commentId + "");
        params.put(ApplicationConfig.Version, ApplicationConfig.HttpVersionDefaultCode);

        // The field name "result" is stored, but praseResone reads it only for types other than
        // NULL, so it has no effect here. sillTime 0 is passed to RetrofitUtil unchanged.
        getUrl(RetrofitConfig.BaseUrl, url, params, "result", 0);
    }

    @Override
    public void parseResponseString(String resultStr) {
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String resultCode = jsonObject.optString("resultCode");
            if (HttpResultCode.HTTP_RESULT_OK.equals(resultCode)) {
                if (onHandleListener != null) {
                    onHandleListener.onHandle(true);
                }
                // Returning here keeps the false notification below from also firing after a
                // success.
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Non-OK codes and replies that are not JSON both end up here as false; with a null
        // listener nothing is reported.
        if (onHandleListener != null) {
            onHandleListener.onHandle(false);
        }
    }

    public interface OnHandleListener {
        void onHandle(boolean handleResult);
    }

}

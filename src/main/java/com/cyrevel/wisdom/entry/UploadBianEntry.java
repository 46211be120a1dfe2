/*
 * Saves a titled piece of content for a book and reports the outcome through UploadBianListener.
 * upload posts the form fields. parseResponseString reads resultCode and calls onScuess for "0"
 * and onfault for "-1", and it makes no call for any other code. A reply that cannot be parsed
 * becomes an onfault call with "-1" and a fixed fallback message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadBianEntry extends BaseEntry {
    private final UploadBianListener uploadBianListener;

    public UploadBianEntry(Activity activity, UploadBianListener uploadBianListener) {
        super(activity);
        this.uploadBianListener = uploadBianListener;
    }


    public void upload(String userID, String title, String content, String modeType, String remark, String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userID);
        // operatorId repeats the same user id as userId.
        params.put("operatorId", userID);
        params.put("title", title);
        params.put("content", content);
        params.put("modeType", modeType);
        params.put("remark", remark);
        params.put("bookId", bookId);
        postUrl("https://m.reading.example/app2/", "user/saveData", params, "");
    }

    @Override
    public void parseResponseString(String response) {
        String resultCode = "0";
        String message = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Only these two codes produce a callback; any other code, including "" when
            // resultCode is missing, is dropped with no callback.
            if (resultCode.equals("0")) {
                uploadBianListener.onScuess(resultCode, message);
            } else if (resultCode.equals("-1")) {
                uploadBianListener.onfault(resultCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Overwrites anything read before the failure, so the fallback onfault always carries
            // "-1" and the fixed text. An exception thrown inside onScuess also lands here, so
            // onfault can follow onScuess.
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";

            if (uploadBianListener != null) {
                uploadBianListener.onfault(resultCode, message);
            }
        }
    }

    public interface UploadBianListener {
        void onScuess(String resultCode, String message);

        void onfault(String resultCode, String message);
    }
}

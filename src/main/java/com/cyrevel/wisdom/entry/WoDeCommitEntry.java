/*
 * Saves a titled piece of content for a book through the user/saveData action and reports the
 * result through UploadCommitListener. commit logs a few of the fields to standard output and then
 * posts the form. parseResponseString sends code "0" to onScuess and "-1" to onfault, and it
 * ignores other codes. A reply that cannot be parsed becomes onfault with "-1" and a fixed
 * fallback message.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class WoDeCommitEntry extends BaseEntry {
    private final UploadCommitListener uploadBianListener;

    public WoDeCommitEntry(Activity activity, UploadCommitListener uploadCommitListener) {
        super(activity);
        this.uploadBianListener = uploadCommitListener;
    }


    public void commit(String userID, String title, String content, String modeType, String remark, String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userID);
        // operatorId repeats the same user id as userId.
        params.put("operatorId", userID);
        params.put("title", title);
        params.put("content", content);
        params.put("modeType", modeType);
        params.put("remark", remark);
        params.put("bookId", bookId);


        // Writes content, modeType, userId and bookId to standard output before the request is
        // posted.
        System.out.println("content:" + content + "modeType:" + modeType + ",userId" + userID + ",bookId:" + bookId);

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
            // Only "0" and "-1" lead to a callback; "" from a missing resultCode or any other code
            // is ignored.
            if (resultCode.equals("0")) {
                uploadBianListener.onScuess(resultCode, message);
            } else if (resultCode.equals("-1")) {
                uploadBianListener.onfault(resultCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            // Replaces any values read before the failure; an exception thrown inside onScuess
            // also ends here and triggers onfault.
            message = "无法获取数据,网络连接超时";

            if (uploadBianListener != null) {
                uploadBianListener.onfault(resultCode, message);
            }
        }
    }

    public interface UploadCommitListener {
        void onScuess(String resultCode, String message);

        void onfault(String resultCode, String message);
    }
}

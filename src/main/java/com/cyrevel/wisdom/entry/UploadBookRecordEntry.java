/*
 * Saves a reading record for a book, made of a record text, a description and a numeric score. It
 * reports the outcome, including the server's recordId, through UploadBookReordListener. Code "0"
 * goes to onScuess and "-1" goes to onfault, and other codes produce no callback. A reply that
 * cannot be parsed becomes onfault with "-1", a fixed fallback message and an empty recordId.
 */
package com.cyrevel.wisdom.entry;

import android.app.Activity;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadBookRecordEntry extends BaseEntry {
    private final UploadBookReordListener uploadBianListener;

    public UploadBookRecordEntry(Activity activity, UploadBookReordListener uploadCommitListener) {
        super(activity);
        this.uploadBianListener = uploadCommitListener;
    }


    public void commit(String userId, String bookId, String recordContent, String recordDesc, int recordScore) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // operatorId repeats the same user id as userId.
        params.put("operatorId", userId);
        params.put("bookId", bookId);
        params.put("recordContent", recordContent);
        params.put("recordDesc", recordDesc);
        // The score is sent as its decimal text, for example 5 becomes "5".
        params.put("score", recordScore + "");

        postUrl("https://m.reading.example/app2/", "user/saveUserRecord", params, "");
    }

    @Override
    public void parseResponseString(String response) {
        String resultCode = "0";
        String message = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // Read before the code check so that both callbacks can pass it on; optString gives ""
            // when the reply has no recordId.
            String recordId = jsonObject.optString("recordId");
            if (resultCode.equals("0")) {
                uploadBianListener.onScuess(resultCode, message, recordId);
            } else if (resultCode.equals("-1")) {
                uploadBianListener.onfault(resultCode, message, recordId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            // Replaces any values already read, so the failure callback always gets "-1" and the
            // fixed text.
            message = "无法获取数据,网络连接超时";

            if (uploadBianListener != null) {
                // No record id is known after a parse failure, so an empty string is passed.
                uploadBianListener.onfault(resultCode, message, "");
            }
        }
    }

    public interface UploadBookReordListener {
        void onScuess(String resultCode, String message, String recordId);

        void onfault(String resultCode, String message, String recordId);
    }
}

/*
 * Asks the server for the URL of the medal resource zip and reports the answer through three
 * callbacks. requestMedalInfo sends a time value; an empty time falls back to a fixed default and
 * marks the request as a first download. praseResone reads that mark when the reply arrives.
 * Result "0" delivers the zip URL. Result "-1" means no newer resources when a time was given, and
 * an error otherwise. Other codes trigger no callback. Because hasDownload lives on the instance,
 * overlapping requests on one object share it.
 */
package com.cyrevel.wisdom.structure.user.entry;

import android.app.Activity;
import android.text.TextUtils;

import com.cyrevel.utils.DateUtils;
import com.cyrevel.wisdom.entry.BaseEntry;
import com.cyrevel.wisdom.structure.user.UserModelManger;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MedalInfoEntry extends BaseEntry {

    private OnGetMedalInfoListener onGetMedalInfoListener;
    private String time = "2016-01-01 01:01:01";
    private boolean hasDownload;

    public MedalInfoEntry(Activity activity, OnGetMedalInfoListener onGetMedalInfoListener) {
        super(activity);
        this.onGetMedalInfoListener = onGetMedalInfoListener;
    }

    public void requestMedalInfo(String time) {
        HashMap<String, String> hashMap = new HashMap<>();
        Date date = new Date();
        String nowTime = DateUtils.toString(date);

        // A null or empty time means nothing has been downloaded before, so the request uses the
        // default timestamp and hasDownload is set to false.
        if (TextUtils.isEmpty(time)) {
            time = this.time;
            hasDownload = false;
        } else {
            hasDownload = true;
        }
        hashMap.put("time", time);
        hashMap.put("operatorId", UserModelManger.getInstance().getUserId());
        hashMap.put("version", "1.0");

        postUrl("https://m.reading.example/huiyuedu2/", "medal/queryMedalZipUrl", hashMap, "result");

    }

    @Override
    public void praseResone(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String resultCode = jsonObject.getString("resultCode");
            // The hasDownload value from the request is passed on as needUpdate together with the
            // URL.
            if ("0".equals(resultCode)) {
                String zipUrl = jsonObject.getString("zipUrl");

                onGetMedalInfoListener.onGetMedalInfo(hasDownload, zipUrl);
            } else if ("-1".equals(resultCode)) {
                // A "-1" reply to a request with a time is treated as "already current"; the same
                // reply to a first download is an error.
                if (hasDownload) {
                    onGetMedalInfoListener.onNoLatestRes();
                } else {
                    onGetMedalInfoListener.onGetError();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable JSON, or a missing resultCode or zipUrl, ends up here as a general error.
            onGetMedalInfoListener.onGetError();
        }
    }

    public interface OnGetMedalInfoListener {
        void onGetMedalInfo(boolean needUpdate, String medalPath);

        void onNoLatestRes();

        void onGetError();
    }
}

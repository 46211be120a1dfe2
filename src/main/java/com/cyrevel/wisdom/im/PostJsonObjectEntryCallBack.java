package com.cyrevel.wisdom.im;

import org.json.JSONObject;

/**
 * BaseEntry answer with the whole response object; jsonObject is null when the text was not JSON.
 */
public interface PostJsonObjectEntryCallBack {
    void postDaoFinish(String resultCode, String message, JSONObject jsonObject);
}

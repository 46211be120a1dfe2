/*
 * Maps local file paths to stored upload keys in the private "qiNiuUpload" preferences file, which
 * is opened through the application context on each call. When that file cannot be opened, every
 * method does nothing or returns an empty string. Writes use apply(), so the change is visible in
 * memory at once and reaches disk later.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevel.wisdom.application.WisDomApplication;

public class QiNiuUploadPreference {

    private static String preferencesName = "qiNiuUpload";

    public static void catchUploadKey(String filePath, String key) {
        SharedPreferences share = getShare();
        if (share != null) {
            share.edit().putString(filePath, key).apply();
        }
    }

    public static String getKey(String filePath) {
        SharedPreferences share = getShare();
        if (share != null) {
            // An empty string means no key is stored for this path, the same answer given when the
            // preferences are unavailable.
            return share.getString(filePath, "");
        }
        return "";
    }

    public static void deleteKey(String filePath) {
        SharedPreferences share = getShare();
        if (share != null) {
            share.edit().remove(filePath).apply();
        }
    }

    /**
     * 初始化，清掉所有记录
     */
    public static void init() {
        SharedPreferences share = getShare();
        if (share != null) {
            // Removes every path-to-key entry in the file, not just one.
            share.edit().clear().apply();
        }
    }

    /**
     * Returns null if getting the application instance or the preferences throws; each caller
     * checks for null.
     */
    private static SharedPreferences getShare() {
        SharedPreferences sharedPreferences = null;
        try {
            Context context = WisDomApplication.getInstance().getApplicationContext();
            sharedPreferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sharedPreferences;
    }
}

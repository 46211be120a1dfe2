/*
 * Eagerly created singleton over the "setting" preferences file, holding an app version string and
 * a list of push-message ids marked as read. The application context is taken when the class is
 * initialised, so WisDomApplication.getInstance() must already return the application by then. The
 * SharedPreferences object is opened on first use and kept for later calls.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrevel.wisdom.application.WisDomApplication;

public class SettingSharedPreferences {
    private SharedPreferences settingShared;
    private Context context;
    private static final String preferencesName = "setting";

    private SettingSharedPreferences() {
        context = WisDomApplication.getInstance().getApplicationContext();
    }

    public static SettingSharedPreferences SETTING_SHARED_PREFERENCES = new SettingSharedPreferences();

    public static SettingSharedPreferences getInstance() {
        return SETTING_SHARED_PREFERENCES;
    }

    public SharedPreferences getSettingShare() {
        if (settingShared == null) {
            settingShared = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        }
        return settingShared;
    }

    //版本号
    private final String VERSION = "version";

    public String getVersion() {
        // Returns "1.0" when no version has been stored.
        return getSettingShare().getString(VERSION, "1.0");
    }

    public SettingSharedPreferences setVersion(String versionCode) {
        getSettingShare().edit().putString(VERSION, versionCode).apply();
        // Returns the singleton so that calls can be chained.
        return SETTING_SHARED_PREFERENCES;
    }

    // 推送消息已读标识
    private final String PUSH_MSG_ID = "pushMsgId";

    public void addPushMsgId(Long msg_id) {
        // Ids are kept in one comma-terminated string: adding 5 and then 12 gives "5,12,".
        String msgIds = getSettingShare().getString(PUSH_MSG_ID, "");
        // Appends only when the text "id," is not already in the stored string.
        if (!msgIds.contains(msg_id + ",")) {
            getSettingShare().edit().putString(PUSH_MSG_ID, msgIds + msg_id + ",")
                    .apply();
        }
    }
}

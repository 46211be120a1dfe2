/*
 * Stores the logged-in user's UserModule as JSON under key "json" in the "user" preferences file,
 * and hands each saved module to the application as well. It also keeps string and boolean
 * settings in a per-user file named "user_" plus the stored user name, so those values follow the
 * login. savaLoadingString and getLoadingString use the shared "user" file instead. Every per-user
 * call first reads and parses the stored account JSON to find the name.
 */
package com.cyrevel.wisdom.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lornevik.utils.GsonUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.bean.UserModule;

public class UserSharedPreferences {
    public static final String preferencesName = "user";

    public static final String allowMobileSignals = "allowMobileSignals";

    public static final String eyeProtectTime = "eyeProtectTime";

    public static final String nowData = "nowData";

    public static String isMusicPlay = "isMusicPlay";


    /**
     * Key of the serialized UserModule; clearUserPreferences sets it to an empty string rather
     * than removing it.
     */
    public static final String AccountJson = "json";

    public static final String isRemberPsd = "isRemember";

    public static final String userAccount = "usN";

    public static final String userPassord = "usP";

    /**
     * 存储登陆用户信息
     *
     * @param context
     * @param json
     */
    public static void catchUserBean(Context context, String json) {
        try {
            SharedPreferences sharedPreferences01 = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences01.edit();
            editor.putString(AccountJson, json);
            // apply() writes to disk asynchronously; the in-memory preferences already hold the
            // new JSON when parsing starts.
            editor.apply();
            Gson gson = new Gson();
            // If the JSON cannot be parsed, the exception is caught after the string was saved, so
            // the preferences hold that text while the application keeps its previous UserModule.
            UserModule userModule = gson.fromJson(json, UserModule.class);
            WisDomApplication.getInstance().setUserModule(userModule);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void catchUserBean(Context context, UserModule mUserModule) {
        try {
            SharedPreferences sharedPreferences01 = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences01.edit();
            // Serializes with GsonUtils, and passes the same object to the application only after
            // the JSON is queued for writing.
            String json = GsonUtils.objectToJson(mUserModule);
            editor.putString(AccountJson, json);
            editor.apply();
            WisDomApplication.getInstance().setUserModule(mUserModule);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized static UserModule getUserModule(Context context) {
        // When nothing is stored, or reading or parsing throws, the caller gets this fresh
        // UserModule instead of null.
        UserModule mUserModule = new UserModule();
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            String json = sharedPreferences.getString(AccountJson, "");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                mUserModule = gson.fromJson(json, UserModule.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUserModule;
    }

    //清除用户信息
    public static void clearUserPreferences(Context context) {
        try {
            SharedPreferences sharedPreferences01 = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences01.edit();
            // An empty string makes getUserModule treat the account as absent; the per-user
            // settings files are left untouched.
            editor.putString(AccountJson, "");
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw stored JSON, or "" when none is stored or reading throws.
     */
    public synchronized static String getUserModuleJsonStr(Context context) {
        String json = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
            json = sharedPreferences.getString(AccountJson, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    public static SharedPreferences getUserSharedPreference(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * 保存一些配置信息 这些 配置信息 会 随着 用户登陆信息 变化而变化
     */

    public static void savaString(Context context, String key, String value) {
        // With a stored user name "reader1" the file is "user_reader1"; commit() writes
        // synchronously, and each call parses the account JSON again.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName + "_" + getUserModule(context).getUserName(), context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName + "_" + getUserModule(context).getUserName(), context.MODE_PRIVATE);
        String result = sharedPreferences.getString(key, defValue);
        return result;
    }

    /**
     * 保存一些配置信息 这些 配置信息 不会 随着 用户登陆信息 变化而变化
     */

    public static void savaLoadingString(Context context, String key, String value) {
        // This is the same "user" file that holds the account JSON, so a key of "json" here would
        // overwrite the stored account.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        sharedPreferences.edit().putString(key, value).commit();
    }

    public static String getLoadingString(Context context, String key, String defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName, context.MODE_PRIVATE);
        String result = sharedPreferences.getString(key, defValue);
        return result;
    }

    /**
     * 保存Boolean 变量
     */

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Per-user boolean read, resolving the file name from the stored account on every call.
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName + "_" + getUserModule(context).getUserName(), context.MODE_PRIVATE);
        boolean result = sharedPreferences.getBoolean(key, defValue);
        return result;
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferencesName + "_" + getUserModule(context).getUserName(), context.MODE_PRIVATE);
        // commit() writes synchronously before returning.
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

}

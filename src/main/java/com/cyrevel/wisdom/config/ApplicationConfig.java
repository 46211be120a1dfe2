/*
 * Holds the request-parameter key names and fixed values that the HTTP entry classes share, plus
 * getters for package version, package name and SDK level. Each getter returns its cached static
 * value when that value is non-empty, and otherwise asks CommonUtils on every call.
 */
package com.cyrevel.wisdom.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cyrevel.utils.CommonUtils;

public class ApplicationConfig {

    public static String getPackageVersion(Context context) {
        if (TextUtils.isEmpty(packageVersion)) {
            return CommonUtils.getPackageVersion(context);
        } else return packageVersion;
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            return CommonUtils.getPackageName(context);
        } else return packageName;
    }

    public static String getAndroidVersion() {
        // Turns SDK_INT into a decimal string, so level 30 becomes "30" and can be sent as a
        // request parameter.
        return Build.VERSION.SDK_INT + "";
    }

    private static String packageVersion = "";
    private static String packageName = "";

    public static final String HttpVersionDefaultCode = "1.0";

    /**
     * These key names are what BaseEntry.addDevieceDefaultParams writes into each outgoing
     * parameter map.
     */
    public static final String ClientVersion = "clientVersion";
    public static final String ClientPackage = "clientPackage";
    public static final String SystemVersion = "systemVersion";
    public static final String AppType = "appType";
    public static final String OperatorId = "operatorId";
    public static final String Version = "version";
    public static final String Token = "token";

    public static final String Android = "android";


    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String FILE = "file";
    public static final String AUDIO = "sound";

}

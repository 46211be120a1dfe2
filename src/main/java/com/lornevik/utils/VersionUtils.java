package com.lornevik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version as the package manager knows it.
 */
public class VersionUtils {

    /**
     * The versionName of this package, or "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

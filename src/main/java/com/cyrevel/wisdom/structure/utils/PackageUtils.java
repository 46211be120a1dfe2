/*
 * Gives package-dependent branding and build facts for the running app. The icon, login image and
 * company name are chosen by switching on the current package name, with a fallback for unknown
 * packages. Other helpers read the app name, a debug flag from resources, and the SDK level.
 */
package com.cyrevel.wisdom.structure.utils;

import android.os.Build;
import android.text.TextUtils;

import com.qq.mid.R;
import com.cyrevel.wisdom.application.WisDomApplication;

public class PackageUtils {

    public static final String WATER_FAIRY_ALBUM = "com.lornevik.album";

    public static final String WISDOM_READ = "com.cyrevel.wisdom.read";
    public static final String MIN_XUE_READ = "com.cyrevel.minxue.read";

    public static String getPackageName() {
        return WisDomApplication.getInstance().getPackageName();
    }

    public static String getAppName() {
        // The app name is read through the com.qq.mid R class, while the other resource lookups
        // here use the app's own R class.
        return WisDomApplication.getInstance().getApplicationContext().getResources().getString(R.string.app_name);
    }

    public static boolean isNormal() {
        // True only for the album and wisdom-read packages; the minxue package and any other name
        // give false.
        return (TextUtils.equals(WATER_FAIRY_ALBUM, getPackageName())
                || TextUtils.equals(WISDOM_READ, getPackageName()));
    }

    public static int getAppIcon() {
        // The default icon applies to every package except MIN_XUE_READ.
        int res = com.cyrevel.minxue.read.R.mipmap.widom_icon;
        switch (getPackageName()) {
            case MIN_XUE_READ:
                res = com.cyrevel.minxue.read.R.mipmap.app_icon_minxue;
                break;
        }
        return res;
    }

    public static int getAppLoginIcon() {
        int res;
        switch (getPackageName()) {
            case WISDOM_READ:
                res = com.cyrevel.minxue.read.R.drawable.login_yue_16x9;
                break;
            case MIN_XUE_READ:
                res = com.cyrevel.minxue.read.R.mipmap.login_logo;
                break;
            default:
                res = com.cyrevel.minxue.read.R.mipmap.widom_icon;
        }
        return res;
    }

    public static boolean isDebug() {
        // Debug mode holds only when the debugMode string resource is exactly "true"; any other
        // text means false.
        return TextUtils.equals(WisDomApplication.getInstance().getApplicationContext().getResources().getString(com.cyrevel.minxue.read.R.string.debugMode), "true");
    }

    public static String getCompanyName() {
        // Unknown packages get the same name as WISDOM_READ, so only MIN_XUE_READ changes the
        // result.
        String companyName = "示例公司甲";
        switch (getPackageName()) {
            case WISDOM_READ:
                companyName="示例公司甲";
                break;
            case MIN_XUE_READ:
                companyName="示例公司乙";
                break;
        }
        return companyName;
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

}

package com.lornevik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about other apps on the device.
 */
public class PackageUtils {

    /**
     * @return true when the app with this package name is installed
     */
    public static boolean isApplicationAvilible(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

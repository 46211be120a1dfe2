package com.cyrevel.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen measurements in pixels.
 */
public class ScreenUtils {

    /**
     * Returns {width, height} in the current orientation. With useDeviceSize the whole display is
     * measured, including system bars such as the navigation bar; otherwise only the area the app
     * gets.
     */
    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        DisplayMetrics metrics;
        if (useDeviceSize) {
            metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Logical density, e.g. 2.0 on an xhdpi screen.
     */
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}

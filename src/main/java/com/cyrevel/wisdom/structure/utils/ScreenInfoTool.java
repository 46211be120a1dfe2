/*
 * Caches the screen's pixel width, height and densityDpi in a process-wide singleton, filling them
 * lazily from the first non-null Context passed to a getter.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenInfoTool {
    private static final ScreenInfoTool screenInfoTool = new ScreenInfoTool();
    private int screenWidth, screenHeight;
    private float density;

    private ScreenInfoTool() {

    }

    public static ScreenInfoTool getInstance() {
        return screenInfoTool;
    }

    /**
     * A null context leaves the fields untouched, so the getters return 0 and try again on their
     * next call.
     */
    public void init(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
            // This holds densityDpi, a dots-per-inch value such as 480, not the scale factor found
            // in DisplayMetrics.density.
            density = dm.densityDpi;
        }
    }

    /**
     * Zero marks an unread value; once set, the cached number is returned without rereading the
     * display metrics.
     */
    public int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            init(context);
        }
        return screenHeight;
    }

    public int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            init(context);
        }
        return screenWidth;
    }

    public float getDensity(Context context) {
        if (density == 0) {
            init(context);
        }
        return density;
    }

}

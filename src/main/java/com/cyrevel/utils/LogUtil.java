/*
 * Writes verbose Android log lines, under the tag LogUtil unless the caller passes one.
 */
package com.cyrevel.utils;

import android.util.Log;

/**
 * The app's verbose log.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}

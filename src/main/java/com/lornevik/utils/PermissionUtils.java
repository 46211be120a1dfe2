package com.lornevik.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission helper. Each request code stands for a group of permissions:
 * 2 = storage (read/write external storage), 3 = camera, 4 = record audio.
 * The request code is also the one handed to the system, so the activity's
 * onRequestPermissionsResult gets it back and passes it on here.
 */
public class PermissionUtils {

    private static final int CODE_STORAGE = 2;
    private static final int CODE_CAMERA = 3;
    private static final int CODE_RECORD_AUDIO = 4;

    private static OnRequestPermissionListener onRequestPermissionListener;

    private static final ArrayDeque<Integer> pendingCodes = new ArrayDeque<>();
    private static WeakReference<Activity> pendingActivity;

    public interface OnRequestPermissionListener {
        /**
         * @param requestCode the code that was asked for
         * @param state       true when every permission of the code is granted
         */
        void onRequestPermission(int requestCode, boolean state);
    }

    public static void setRequestPermissionListener(OnRequestPermissionListener listener) {
        onRequestPermissionListener = listener;
    }

    /**
     * @return PackageManager.PERMISSION_GRANTED (0) when granted, PackageManager.PERMISSION_DENIED (-1) when not
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * Returns true when every permission of requestCode is already granted; otherwise asks the
     * system for the missing ones and returns false.
     */
    public static boolean requestPermission(Activity activity, int requestCode) {
        String[] missing = getDeniedPermissions(activity, getPermissions(requestCode));
        if (missing.length == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing, requestCode);
        return false;
    }

    /**
     * Codes already granted are answered to the listener at once with state true; the others are
     * asked from the system one at a time and answered from onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, int[] requestCodes) {
        for (int requestCode : requestCodes) {
            if (getDeniedPermissions(activity, getPermissions(requestCode)).length == 0) {
                notifyListener(requestCode, true);
            } else {
                pendingCodes.add(requestCode);
            }
        }
        pendingActivity = new WeakReference<>(activity);
        requestNextPending();
    }

    /**
     * To be called from the activity's onRequestPermissionsResult. The state is true only when the
     * system granted every permission it was asked for; an empty result (request cancelled) is false.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean state = grantResults != null && grantResults.length > 0;
        if (state) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    state = false;
                    break;
                }
            }
        }
        notifyListener(requestCode, state);
        requestNextPending();
    }

    private static void requestNextPending() {
        while (!pendingCodes.isEmpty()) {
            int code = pendingCodes.poll();
            Activity activity = pendingActivity != null ? pendingActivity.get() : null;
            if (activity == null) {
                notifyListener(code, false);
            } else if (requestPermission(activity, code)) {
                notifyListener(code, true);
            } else {
                return;
            }
        }
    }

    private static void notifyListener(int requestCode, boolean state) {
        if (onRequestPermissionListener != null) {
            onRequestPermissionListener.onRequestPermission(requestCode, state);
        }
    }

    private static String[] getPermissions(int requestCode) {
        switch (requestCode) {
            case CODE_STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case CODE_CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CODE_RECORD_AUDIO:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            default:
                throw new IllegalArgumentException("unknown permission request code: " + requestCode);
        }
    }

    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }
}

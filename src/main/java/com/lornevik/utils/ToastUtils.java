package com.lornevik.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * App-wide toasts. initToast keeps the application context; show may be called from any thread,
 * the toast itself is always shown on the main thread. A new message replaces the one on screen.
 */
public class ToastUtils {

    private static Context context;
    private static Toast toast;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void initToast(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(String message) {
        showToast(message, Toast.LENGTH_SHORT, 0);
    }

    public static void show(int resId) {
        show(context.getString(resId));
    }

    /**
     * Shows message and takes it down after duration milliseconds.
     */
    public static void show(String message, long duration) {
        showToast(message, Toast.LENGTH_SHORT, duration);
    }

    private static void showToast(final String message, final int length, final long duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMain(message, length, duration);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showOnMain(message, length, duration);
                }
            });
        }
    }

    private static void showOnMain(String message, int length, long duration) {
        if (toast != null) {
            toast.cancel();
        }
        final Toast current = Toast.makeText(context, message, length);
        toast = current;
        current.show();
        if (duration > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    current.cancel();
                }
            }, duration);
        }
    }
}

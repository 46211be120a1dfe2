package com.cyrevel.wisdom.read;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of the login screen. Message -1 starts the screen's opening animation; it is
 * sent with a delay so the views have been measured by then. The screen is held weakly, so a
 * message still queued after the screen is gone does nothing.
 */
public class UIHandler extends Handler {

    private final WeakReference<LoginActivity> activityRef;

    public UIHandler(LoginActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        LoginActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == -1) {
            activity.initAnimal();
        }
    }
}

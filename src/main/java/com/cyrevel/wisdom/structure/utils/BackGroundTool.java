/*
 * The single instance is installed through init and then sees every activity lifecycle callback.
 * It keeps the activities that are created but not yet destroyed, and counts those that are
 * started but not yet stopped. The count rising from 0 reports a return to the foreground, and
 * falling back to 0 reports the background. Each callback is also passed to the state listeners as
 * one of the STATE_ codes. Listeners can only be added, and each list is called in the order its
 * listeners were added.
 */
package com.cyrevel.wisdom.structure.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cyrevel.wisdom.read.HomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows every activity of the app: keeps the living ones, tells when the app goes to the
 * background or comes back, and hands on each lifecycle step as a status code.
 */
public class BackGroundTool implements Application.ActivityLifecycleCallbacks {
    public static final int STATE_CREATED = 1;
    public static final int STATE_STARTED = 2;
    public static final int STATE_STOPPED = 3;
    public static final int STATE_DESTROYED = 4;
    /**
     * The step BGMPlayTool acts on: a screen has come to the front.
     */
    public static final int STATE_RESUMED = 5;
    public static final int STATE_PAUSED = 6;

    private static final BackGroundTool BACK_GROUND_TOOL = new BackGroundTool();

    private final List<Activity> activities = new ArrayList<>();
    private final List<OnBackGroundListener> listeners = new ArrayList<>();
    private final List<OnActivityStateChangeListener> stateListeners = new ArrayList<>();
    /**
     * The number of activities between onStart and onStop. Opening B from A runs B's onStart
     * before A's onStop, so the count goes 1, 2, 1 and no background change is reported.
     */
    private int startedCount;

    private BackGroundTool() {
    }

    public static BackGroundTool getInstance() {
        return BACK_GROUND_TOOL;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void addListener(OnBackGroundListener listener) {
        listeners.add(listener);
    }

    public void addActivityStateListener(OnActivityStateChangeListener listener) {
        stateListeners.add(listener);
    }

    /**
     * Whether the home screen is among the living activities.
     */
    public boolean contentHomeActivity() {
        for (Activity activity : activities) {
            if (activity instanceof HomeActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every living activity; with keepHome the home screen stays.
     */
    public void finishAllActivity(boolean keepHome) {
        // It walks a copy, so removals made by onActivityDestroyed cannot change the list while it
        // is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            // With keepHome false every activity is finished; with true, only HomeActivity
            // instances are skipped.
            if (!(keepHome && activity instanceof HomeActivity)) {
                activity.finish();
            }
        }
    }

    private void notifyState(int status, Activity activity, Bundle savedInstanceState) {
        for (OnActivityStateChangeListener listener : stateListeners) {
            listener.onActivityStateChange(status, activity, savedInstanceState);
        }
    }

    private void notifyBackGround(Activity activity, boolean isBackGround) {
        for (OnBackGroundListener listener : listeners) {
            listener.onChangeBackGround(activity, isBackGround);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The activity is added before listeners hear STATE_CREATED, so contentHomeActivity
        // already sees a home screen that was just created.
        activities.add(activity);
        notifyState(STATE_CREATED, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value: the first start takes the count from 0 to 1 and
        // reports foreground, before STATE_STARTED.
        if (startedCount++ == 0) {
            notifyBackGround(activity, false);
        }
        notifyState(STATE_STARTED, activity, null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyState(STATE_RESUMED, activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        notifyState(STATE_PAUSED, activity, null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        notifyState(STATE_STOPPED, activity, null);
        // Pre-decrement compares the new value: the last stop brings the count to 0 and reports
        // background, after STATE_STOPPED has been sent.
        if (--startedCount == 0) {
            notifyBackGround(activity, true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The activity is removed before STATE_DESTROYED is sent, so listeners no longer find it
        // in the list.
        activities.remove(activity);
        notifyState(STATE_DESTROYED, activity, null);
    }

    public interface OnBackGroundListener {
        void onChangeBackGround(Activity activity, boolean isBackGround);
    }

    public interface OnActivityStateChangeListener {
        void onActivityStateChange(int status, Activity activity, Bundle savedInstanceState);
    }
}

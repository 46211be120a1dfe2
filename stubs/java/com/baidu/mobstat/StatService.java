// Stand-in for the Baidu Mobstat SDK (not served by any registry): records calls, sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps the settings it is given and the time each fragment page stays visible, in memory only.
 */
public class StatService {

    private static String appKey;
    private static String appChannel;
    private static boolean saveChannel;
    private static int sessionTimeOut;
    private static int onFlags;
    private static int logSenderDelayed;
    private static SendStrategyEnum sendStrategy;
    private static int sendInterval;
    private static boolean sendOnlyWifi;
    private static boolean debugOn;

    /** Resume time of each fragment currently visible. */
    private static final Map<Fragment, Long> resumedAt = new IdentityHashMap<>();
    /** Total visible time in ms per page (fragment class name). */
    private static final Map<String, Long> pageDurations = new HashMap<>();

    private StatService() {
    }

    public static synchronized void setAppKey(String key) {
        appKey = key;
    }

    public static synchronized void setAppChannel(Context context, String channel, boolean save) {
        appChannel = channel;
        saveChannel = save;
    }

    public static synchronized void setSessionTimeOut(int seconds) {
        sessionTimeOut = seconds;
    }

    public static synchronized void setOn(Context context, int flags) {
        onFlags |= flags;
    }

    public static synchronized void setLogSenderDelayed(int seconds) {
        logSenderDelayed = seconds;
    }

    public static synchronized void setSendLogStrategy(Context context, SendStrategyEnum strategy,
                                                       int interval, boolean onlyWifi) {
        sendStrategy = strategy;
        sendInterval = interval;
        sendOnlyWifi = onlyWifi;
    }

    public static synchronized void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static synchronized void onResume(Fragment fragment) {
        resumedAt.put(fragment, SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Fragment fragment) {
        Long start = resumedAt.remove(fragment);
        if (start == null) {
            return;
        }
        String page = fragment.getClass().getName();
        long spent = SystemClock.elapsedRealtime() - start;
        Long total = pageDurations.get(page);
        pageDurations.put(page, total == null ? spent : total + spent);
    }
}

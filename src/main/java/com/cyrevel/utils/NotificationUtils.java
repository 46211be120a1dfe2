/*
 * Posts and cancels status-bar notifications through the system NotificationManager, keyed by tags
 * the caller chooses. Each display takes a fresh id from an atomic counter starting at 1 and
 * records tag to id in a map; deleteNotification uses that map to cancel by tag, and
 * deleteAllNotification clears it along with every posted notification.
 */
package com.cyrevel.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.NotificationCompat;

import com.cyrevel.minxue.read.R;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationUtils {

    private NotificationManager notificationManager = null;
    private AtomicInteger idCounter;
    private Context context;
    private HashMap<String, Integer> notificationMap = new HashMap<String, Integer>();
    private static volatile NotificationUtils instance = null;

    public NotificationUtils(Context context) {
        this.context = context;
        this.idCounter = new AtomicInteger(0);
        this.notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates the shared instance when none exists yet; once it is set, later calls with another
     * context keep the first one.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (NotificationUtils.class) {
                instance = new NotificationUtils(context);
            }
        }
    }

    /**
     * Cancels the notification most recently shown under tag and forgets the tag.
     */
    public void deleteNotification(String tag) {
        int notificationId = notificationMap.get(tag);
        notificationMap.remove(tag);
        notificationManager.cancel(notificationId);
    }

    public void deleteAllNotification() {
        notificationMap.clear();
        notificationManager.cancelAll();
    }

    public void displayNotifcation(String tag, String title, String content) {
        this.displayNotifcation(tag, title, content, title, false, false);
    }

    public void displayNotifcation(String tag, String title, String content,
                                   String ticker, boolean sound, boolean vibrate) {
        int notificationId = this.getNotificationId();
        // Reusing a tag overwrites its map entry, so the earlier notification keeps showing and
        // can then be removed only by deleteAllNotification.
        notificationMap.put(tag, notificationId);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setContentTitle(title).setContentText(content)
                .setTicker(ticker).setWhen(System.currentTimeMillis())
                .setAutoCancel(false);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        mBuilder.setSmallIcon(R.drawable.picture_grid_title_chinese);
        Notification notification = mBuilder.build();
        // Sound replaces the defaults with DEFAULT_SOUND and vibrate ORs DEFAULT_VIBRATE onto
        // them, so both flags together give sound plus vibration.
        if (sound) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        if (vibrate) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }
        notificationManager.notify(notificationId, notification);
    }

    private int getNotificationId() {
        return this.idCounter.incrementAndGet();
    }
}

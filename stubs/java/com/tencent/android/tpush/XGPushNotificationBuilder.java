// Stand-in for the Tencent XG push SDK (not served by any registry): no push service, nothing is sent or received over the network.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

/** Collects the look of a notification and builds it with the framework builder. */
public abstract class XGPushNotificationBuilder {

    private int smallIcon;
    private PendingIntent contentIntent;
    private CharSequence tickerText;
    private int largeIcon;
    private long[] vibrate;
    private int defaults;

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    public void setTickerText(CharSequence tickerText) {
        this.tickerText = tickerText;
    }

    public void setNotificationLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setVibrate(long[] vibrate) {
        this.vibrate = vibrate;
    }

    public void setDefaults(int defaults) {
        this.defaults = defaults;
    }

    public Notification buildNotification(Context context) {
        return newBuilder(context).build();
    }

    protected Notification.Builder newBuilder(Context context) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setTicker(tickerText)
                .setVibrate(vibrate)
                .setDefaults(defaults);
        if (largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
        }
        return builder;
    }
}

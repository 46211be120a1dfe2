package com.cyrevel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State of the device's network connection.
 */
public class NetWorkUtils {

    /**
     * @return true when a network is connected
     */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return the type of the connected network as ConnectivityManager names it
     * (TYPE_MOBILE 0, TYPE_WIFI 1, ...), or -1 with no connection
     */
    public static int getConnectedTypeINT(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }
}

package com.lornevik.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check that also tells the user when there is no connection.
 */
public class NetUtils {

    /**
     * @return true when a network is connected; otherwise shows a toast and returns false
     */
    public static boolean showNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        ToastUtils.show("网络不可用,请检查您的网络设置");
        return false;
    }
}

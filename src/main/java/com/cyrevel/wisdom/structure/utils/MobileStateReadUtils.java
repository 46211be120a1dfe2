/*
 * Decides whether content may be loaded now by checking the stored mobile-data preference against
 * the current connection type, showing a toast when it refuses.
 */
package com.cyrevel.wisdom.structure.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lornevik.utils.ToastUtils;
import com.cyrevel.utils.NetWorkUtils;
import com.cyrevel.wisdom.application.WisDomApplication;
import com.cyrevel.wisdom.preferences.UserSharedPreferences;

public class MobileStateReadUtils {
    public static boolean canReadInMobile() {
        boolean canRead = true;

        WisDomApplication wisDomApplication = WisDomApplication.getInstance();

        Context context = wisDomApplication.getApplicationContext();
        // The preference is a string; any value other than "0" counts as allowed, and the default
        // "0" means not allowed.
        boolean allowMobileDownload = !TextUtils.equals(UserSharedPreferences.getString(context, "allowMobileSignals", "0"), "0");

        int connectType = NetWorkUtils.getConnectedTypeINT(context);
        // Only connection type 0 combined with a disallowed preference returns false. Every other
        // combination returns true without a toast.
        if (connectType == 0 && !allowMobileDownload) {//检查网络开关设置
            canRead = false;
            ToastUtils.show("已设置不允许手机流量下载观看");
        }
        return canRead;
    }
}

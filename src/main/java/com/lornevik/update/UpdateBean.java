package com.lornevik.update;

/**
 * Answer of the checkVersion call (RetrofitService.checkVersion): the newest version on offer.
 */
public class UpdateBean {
    private int versionCode;
    private String versionName;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }
}

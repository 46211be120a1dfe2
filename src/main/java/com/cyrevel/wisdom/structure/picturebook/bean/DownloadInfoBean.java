package com.cyrevel.wisdom.structure.picturebook.bean;

import com.lornevik.retrofit.download.DownloadInfo;

/**
 * A book or media download kept in the database, with its unzip state
 * (0 not started, 1 not unzipped, 2 unzipping).
 */
public class DownloadInfoBean extends DownloadInfo {
    private int unZipState;

    public DownloadInfoBean() {
    }

    public DownloadInfoBean(String baseUrl, String savePath, String url) {
        super(baseUrl, savePath, url);
    }

    public int getUnZipState() {
        return unZipState;
    }

    public void setUnZipState(int unZipState) {
        this.unZipState = unZipState;
    }
}

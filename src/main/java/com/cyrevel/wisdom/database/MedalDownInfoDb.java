package com.cyrevel.wisdom.database;

/**
 * Record of the downloaded medal resource zip, stored by the xUtils DbUtils layer in table
 * "MedalDownInfoDb". MedalResManger keeps a single row, found by tag 1.
 */
public class MedalDownInfoDb {
    private int id;
    private int tag;
    /**
     * When the zip was last downloaded and unpacked; sent back to the server as "time".
     */
    private String lastTime;
    private String zipUrl;
    private boolean unzip;
    private boolean hasDownload;

    public MedalDownInfoDb() {
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setUnzip(boolean unzip) {
        this.unzip = unzip;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }
}

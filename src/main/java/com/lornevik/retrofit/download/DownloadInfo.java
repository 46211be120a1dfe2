package com.lornevik.retrofit.download;

/**
 * One download: where it comes from (baseUrl + url), where it is saved, and how far it got.
 * State 5 means finished.
 */
public class DownloadInfo {
    private int id;
    private String baseUrl;
    private String url;
    private String savePath;
    private int state;
    private long currentLen;
    private long totalLen;

    public DownloadInfo() {
    }

    public DownloadInfo(String baseUrl, String savePath, String url) {
        this.baseUrl = baseUrl;
        this.savePath = savePath;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getCurrentLen() {
        return currentLen;
    }

    public void setCurrentLen(long currentLen) {
        this.currentLen = currentLen;
    }

    public long getTotalLen() {
        return totalLen;
    }

    public void setTotalLen(long totalLen) {
        this.totalLen = totalLen;
    }
}

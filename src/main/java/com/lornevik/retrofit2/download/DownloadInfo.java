package com.lornevik.retrofit2.download;

/**
 * What to download: baseUrl + url (an absolute url is taken as it is), saved to savePath.
 */
public class DownloadInfo {
    private String baseUrl;
    private String savePath;
    private String url;

    public DownloadInfo(String baseUrl, String savePath, String url) {
        this.baseUrl = baseUrl;
        this.savePath = savePath;
        this.url = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getUrl() {
        return url;
    }
}

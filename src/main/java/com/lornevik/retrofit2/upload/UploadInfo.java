package com.lornevik.retrofit2.upload;

/**
 * One file to upload: the local file at filePath is posted to url (under the Retrofit base
 * baseUrl) with the name fileName. The extra infos hold what the caller keeps from the server's
 * answer.
 */
public class UploadInfo {
    private String baseUrl;
    private String url;
    private String filePath;
    private String fileName;
    private String extraInfo;
    private String extraInfo2;

    public UploadInfo(String baseUrl, String url, String filePath, String fileName) {
        this.baseUrl = baseUrl;
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }
}

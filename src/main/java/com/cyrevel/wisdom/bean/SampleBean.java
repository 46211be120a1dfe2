package com.cyrevel.wisdom.bean;

/**
 * One of the user's own works (center/queryDataList). modeType is "text", "audio", "image",
 * "video" or "photo"; content holds the text itself or the URL of the file.
 */
public class SampleBean {
    private int id;
    private String modeType = "";
    private String title = "";
    private String content = "";
    private String createTime = "";

    public int getId() {
        return id;
    }

    public String getModeType() {
        return modeType;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}

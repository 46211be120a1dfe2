package com.cyrevel.wisdom.bean;

/**
 * One banner of the picture-book circle (circle/queryBannerList). type tells what content holds:
 * "book", "circle" and "series" carry a JSON object, "link" a URL.
 */
public class HuiBenBannerBean {
    private String id = "";
    private String type = "";
    private String content = "";
    private String imageUrl = "";

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

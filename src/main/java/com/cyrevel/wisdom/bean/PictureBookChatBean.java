package com.cyrevel.wisdom.bean;

/**
 * One entry of a book's chat (the "comments" array of user/getComments): a text and/or an audio
 * message by one user. pageNumber and pageSize are stamped by QueryBookChatEntry.
 */
public class PictureBookChatBean {
    private int id;
    private int userId;
    private String userName = "";
    private String logoUrl = "";
    private String content = "";
    private String audioUrl = "";
    private String createTime = "";
    private int pageSize = -1;
    private int pageNumber = -1;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContent() {
        return content;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}

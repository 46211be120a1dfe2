package com.cyrevel.wisdom.bean;

/**
 * One comment on a book (book/queryCommentList), with the star score the user gave.
 * pageNumber and pageSize are stamped from the page the comment came with.
 */
public class PictureBookCommentBean {
    private long id;
    private long userId;
    private String userName = "";
    private String logoUrl = "";
    private String content = "";
    private String createTime = "";
    private float score;
    private int pageSize = -1;
    private int pageNumber = -1;

    public long getId() {
        return id;
    }

    public long getUserId() {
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

    public String getCreateTime() {
        return createTime;
    }

    public float getScore() {
        return score;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}

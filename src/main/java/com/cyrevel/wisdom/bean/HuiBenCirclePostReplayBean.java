package com.cyrevel.wisdom.bean;

/**
 * One reply to a circle post (circle/queryReplyList). receiverName is empty when the reply answers
 * the post itself rather than another reply. pageSize and pageNumber are not sent per reply; the
 * presenter stamps them from the page the reply came with.
 */
public class HuiBenCirclePostReplayBean {
    private String receiverId = "";
    private String receiverName = "";
    private String userName = "";
    private String userSex = "";
    private String logoUrl = "";
    private String content = "";
    private String replyTime = "";
    private int pageSize = -1;
    private int pageNumber = -1;

    public String getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContent() {
        return content;
    }

    public String getReplyTime() {
        return replyTime;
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

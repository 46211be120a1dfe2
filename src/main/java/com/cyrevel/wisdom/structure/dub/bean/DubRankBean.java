package com.cyrevel.wisdom.structure.dub.bean;

/**
 * One dubbing of a book in its ranking (book/queryBookRecordList). objectId is the id of the dub
 * record; isAcross is 1 for a landscape book.
 */
public class DubRankBean {
    private long objectId;
    private int isAcross;
    private int score;
    private String userName;
    private String logoUrl;
    private String content;

    public long getObjectId() {
        return objectId;
    }

    public int getIsAcross() {
        return isAcross;
    }

    public int getScore() {
        return score;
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
}

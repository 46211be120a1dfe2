package com.cyrevel.wisdom.structure.user.bean;

import java.io.Serializable;

/**
 * One of the user's works for a book (center/queryDataList). modeType is "text", "audio",
 * "image", "photo", "video", or "recordBook" for a dub built from a SamplePeiyinBean; content
 * holds the text or the file URL (or a JSON list of files). Serializable so that lists of works
 * travel in fragment arguments and intents.
 */
public class MyZuoPinBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private long bookId;
    private String title;
    private String content;
    private String modeType;
    private String createTime;
    private int score;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title for a share text: "" rather than null when the work has none.
     */
    public String getTitleNoForm() {
        return title == null ? "" : title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getModeType() {
        return modeType;
    }

    public void setModeType(String modeType) {
        this.modeType = modeType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

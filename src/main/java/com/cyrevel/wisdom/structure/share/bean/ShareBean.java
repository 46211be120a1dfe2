/*
 * Serializable holder for what a share needs: a type code from the TYPE_SHARE constants, text,
 * description, book and record ids, file details and an icon. Some setters return the bean so
 * calls can be chained, and others return nothing. The click URL is rebuilt from the two ids each
 * time it is read, so those ids must be set before getUrl is called.
 */
package com.cyrevel.wisdom.structure.share.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private String shareText;//文案
    private String content;//描述
    private String url; //分享点击URL
    private String bookId;
    private String recordId;
    private String bookName;//显示名称

    private String fileUrl;
    private String fileType;

    private String bookIcon;
    /**
     * Holds one of the TYPE_SHARE_ constants below; the no-argument constructor leaves it at 0,
     * which is TYPE_SHARE_APP.
     */
    private int type;

    public static final int TYPE_SHARE_APP = 0;
    public static final int TYPE_SHARE_BOOK = 1;
    public static final int TYPE_SHARE_RECORD = 2;
    public static final int TYPE_SHARE_ZUO_PIN = 3;
    public static final int TYPE_SHARE_ZUO_PIN_PEI_YIN = 4;

    @Override
    public String toString() {
        String string = "type:" + type + "-bookName:" + url + "-url:" + bookId + "-bookId:" + bookName + "-fileType:" + fileType + "-bookIcon:" + bookIcon + "-shareText:" + shareText + "-fileUrl:" + fileUrl + "-content:" + content;
        return string;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBookIcon() {
        return bookIcon;
    }

    public ShareBean setBookIcon(String bookIcon) {
        this.bookIcon = bookIcon;
        return this;
    }

    public ShareBean(int type) {
        this.type = type;
    }

    public ShareBean() {
    }

    /**
     * Overwrites url on every call, so a value from setUrl is lost on the next read. For example,
     * bookId "12" with recordId "7" gives "bookId=12&recordId=7"; an empty or null recordId gives
     * just "bookId=12"; a null bookId yields "bookId=null".
     */
    public String getUrl() {
        url = "bookId=" + bookId
                + (TextUtils.isEmpty(recordId) ? "" : "&recordId=" + recordId);
        return url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShareBean setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }
    public ShareBean setRecordId(String recordId) {
        this.recordId = recordId;
        return this;
    }

    public String getBookId() {
        return bookId;
    }

    /**
     * Prefixes a hyphen to the stored name; a null name comes back as "-null".
     */
    public String getBookName() {
        return "-" + bookName;
    }

    public ShareBean setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public ShareBean setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
        return this;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getShareText() {
        return shareText;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}

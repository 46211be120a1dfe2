/*
 * Describes one page of a picture book: its image, two audio URLs, its text and its page number,
 * as read from JSON or a Parcel. The three ...Trans getters map a remote URL to a local file path
 * by hashing its file name, and they remember the answer. compareTo orders pages by page number so
 * the owning ImageBookConfigBean can sort its list.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyrevel.utils.FileUtils;
import com.cyrevel.utils.MD5Util;

public class ImageBookPageBean implements Parcelable, Comparable {
    private String id = "";
    private String imageUrl = "";
    /**
     * Defaults to -1, so a page whose data lacks a number sorts ahead of pages numbered 0 or
     * above.
     */
    private int pageNo = -1;
    private String englishUrl = "";
    private String bookId = "";
    private String mp3Url = "";
    private String content = "";
    /**
     * These four start as null, unlike the fields above. The three Trans fields hold cached local
     * paths and are filled only by their getters.
     */
    private String evalateText;
    private String mp3UrlTrans;
    private String englishUrlTrans;
    private String imageUrlTrans;

    public ImageBookPageBean() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvalateText() {
        return evalateText;
    }

    public void setEvalateText(String evalateText) {
        this.evalateText = evalateText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Computes the path once and caches it. Any later call returns the stored value even when
     * given a different rootPath; the same holds for the two getters below.
     */
    public String getMp3UrlTrans(String rootPath) {
        if (TextUtils.isEmpty(mp3UrlTrans)) {
            mp3UrlTrans = getUrlTrans(rootPath, mp3Url);
        }
        return mp3UrlTrans;
    }

    public String getEnglishMp3UrlTrans(String rootPath) {
        if (TextUtils.isEmpty(englishUrlTrans)) {
            englishUrlTrans = getUrlTrans(rootPath, englishUrl);
        }
        return englishUrlTrans;
    }

    public String getImgUrlTrans(String rootPath) {
        if (TextUtils.isEmpty(imageUrlTrans)) {
            imageUrlTrans = getUrlTrans(rootPath, imageUrl);
        }
        return imageUrlTrans;
    }

    /**
     * Appends the MD5 code of the URL's file name straight onto rootPath without adding a
     * separator, so rootPath must end with one. For example, rootPath "/a/b/" gives "/a/b/"
     * followed by the hash.
     */
    private String getUrlTrans(String rootPath, String url) {
        String imgFileName = FileUtils.getUrlContrainFileName(url);
        String md5Code = MD5Util.getMD5Code(imgFileName);
        return rootPath + md5Code;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Reads and writes the same content field as getContent and setContent.
     */
    public String getEnglishContent() {
        return content;
    }

    public void setEnglishContent(String content) {
        this.content = content;
    }

    public String getEnglishUrl() {
        return englishUrl;
    }

    public void setEnglishUrl(String englishUrl) {
        this.englishUrl = englishUrl;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.pageNo);
        dest.writeString(this.englishUrl);
        dest.writeString(this.bookId);
        dest.writeString(this.mp3Url);
        dest.writeString(this.content);
        dest.writeString(this.evalateText);
    }

    protected ImageBookPageBean(Parcel in) {
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.pageNo = in.readInt();
        this.englishUrl = in.readString();
        this.bookId = in.readString();
        this.mp3Url = in.readString();
        this.content = in.readString();
        this.evalateText = in.readString();
    }

    public static final Parcelable.Creator<ImageBookPageBean> CREATOR = new Parcelable.Creator<ImageBookPageBean>() {
        @Override
        public ImageBookPageBean createFromParcel(Parcel source) {
            return new ImageBookPageBean(source);
        }

        @Override
        public ImageBookPageBean[] newArray(int size) {
            return new ImageBookPageBean[size];
        }
    };

    @Override
    public int compareTo(Object o) {
        ImageBookPageBean imageBookPageBean = (ImageBookPageBean) o;
        return pageNo - imageBookPageBean.getPageNo();
    }
}

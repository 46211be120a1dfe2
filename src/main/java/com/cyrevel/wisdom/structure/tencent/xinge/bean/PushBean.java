/*
 * Serializable holder for one push payload: an id, a push type, the object the push points at, and
 * two URLs. getPushType narrows the stored type to the known targets, so callers can branch on the
 * returned constant without handling unknown strings.
 */
package com.cyrevel.wisdom.structure.tencent.xinge.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PushBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 201712251100L;
    public static final String TYPE_NO = "app";//打开应用
    public static final String TYPE_BOOK = "book";//跳转到书
    public static final String TYPE_SERIES = "series";//跳转到系列
    public static final String TYPE_LINK = "link";//跳转到链接
    public static final String TYPE_BOOK_LIST = "bookList";

    private int id;
    private String pushType;//推送类型
    private String pushObject;//推送的对象
    private String shutDownUrl;
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPushType() {
        // Any value other than book, series, link or bookList, null included, reads back as
        // TYPE_NO ("app"); for example "video" returns "app", while the raw value stays stored.
        if (TextUtils.equals(pushType, TYPE_BOOK) || TextUtils.equals(pushType, TYPE_SERIES) || TextUtils.equals(pushType, TYPE_LINK) || TextUtils.equals(pushType, TYPE_BOOK_LIST)) {
            return pushType;
        } else {
            return TYPE_NO;
        }
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPushObject() {
        return pushObject;
    }

    public void setPushObject(String pushObject) {
        this.pushObject = pushObject;
    }

    public String getShutDownUrl() {
        return shutDownUrl;
    }

    public void setShutDownUrl(String shutDownUrl) {
        this.shutDownUrl = shutDownUrl;
    }
}

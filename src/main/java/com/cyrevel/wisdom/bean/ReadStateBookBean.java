/*
 * Holds a book's read count, name and icon URL as parsed by Gson, with statNum and bookIcon in the
 * JSON mapped onto readNum and bookIconUrl. It passes those three fields between components as a
 * Parcelable.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReadStateBookBean implements Parcelable {
    @SerializedName("statNum")
    private int readNum = 0;
    private String bookName = "";
    @SerializedName("bookIcon")
    private String bookIconUrl = "";
    /**
     * Has no accessor and is not parcelled, so a copy rebuilt from a Parcel keeps the initial
     * value rather than the one parsed from JSON.
     */
    private String id = "";

    public ReadStateBookBean() {
    }

    public String getBookIconUrl() {
        return bookIconUrl;
    }

    public void setBookIconUrl(String bookIconUrl) {
        this.bookIconUrl = bookIconUrl;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.readNum);
        dest.writeString(this.bookName);
        dest.writeString(this.bookIconUrl);
    }

    protected ReadStateBookBean(Parcel in) {
        this.readNum = in.readInt();
        this.bookName = in.readString();
        this.bookIconUrl = in.readString();
    }

    public static final Parcelable.Creator<ReadStateBookBean> CREATOR = new Parcelable.Creator<ReadStateBookBean>() {
        @Override
        public ReadStateBookBean createFromParcel(Parcel source) {
            return new ReadStateBookBean(source);
        }

        @Override
        public ReadStateBookBean[] newArray(int size) {
            return new ReadStateBookBean[size];
        }
    };
}

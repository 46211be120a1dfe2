/*
 * Carries one user's reading figures as a Parcelable for passing between Android components: two
 * reading counts, a comment score and a user id, plus level, sex, name and logo URL strings. The
 * setters fill it, and writeToParcel flattens the eight fields as four ints followed by four
 * strings. CREATOR rebuilds a copy through the protected constructor, which must read them in the
 * same order.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadStateTeacherBean implements Parcelable {
    private int parentReading;
    private int ownReading;
    private int commentScore;
    private int userId;
    private String userLevel;
    private String userSex;
    private String userName;
    private String logoUrl;

    public int getParentReading() {
        return parentReading;
    }

    public void setParentReading(int parentReading) {
        this.parentReading = parentReading;
    }

    public int getOwnReading() {
        return ownReading;
    }

    public void setOwnReading(int ownReading) {
        this.ownReading = ownReading;
    }

    public int getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(int commentScore) {
        this.commentScore = commentScore;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flag is reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints go first and the four strings after, and the Parcel constructor depends on
        // exactly this sequence; a field added here must be added at the same position there.
        dest.writeInt(this.parentReading);
        dest.writeInt(this.ownReading);
        dest.writeInt(this.commentScore);
        dest.writeInt(this.userId);
        // Any of these strings may be null; Parcel writes null strings and reads them back as
        // null.
        dest.writeString(this.userLevel);
        dest.writeString(this.userSex);
        dest.writeString(this.userName);
        dest.writeString(this.logoUrl);
    }

    /**
     * Every int starts at 0 and every string at null.
     */
    public ReadStateTeacherBean() {
    }

    protected ReadStateTeacherBean(Parcel in) {
        this.parentReading = in.readInt();
        this.ownReading = in.readInt();
        this.commentScore = in.readInt();
        this.userId = in.readInt();
        this.userLevel = in.readString();
        this.userSex = in.readString();
        this.userName = in.readString();
        this.logoUrl = in.readString();
    }

    public static final Parcelable.Creator<ReadStateTeacherBean> CREATOR = new Parcelable.Creator<ReadStateTeacherBean>() {
        @Override
        public ReadStateTeacherBean createFromParcel(Parcel source) {
            return new ReadStateTeacherBean(source);
        }

        @Override
        public ReadStateTeacherBean[] newArray(int size) {
            return new ReadStateTeacherBean[size];
        }
    };
}

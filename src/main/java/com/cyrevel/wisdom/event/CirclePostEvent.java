/*
 * Carries one change to a post as a kind code in what, with a post id, a count and a praise flag,
 * and it can be parceled. Each constructor fills only some fields, and the rest keep their
 * defaults: what -1, postId "", number 0 and isPraise "". writeToParcel and the Parcel constructor
 * must keep the same order of int, string, int, string. Changing the order in only one of them
 * shifts every field that is read back.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

public class CirclePostEvent implements Parcelable {

    /**
     * Kind codes for what. They are five distinct values from 100000 to 100004, and POST is the
     * highest even though it is declared first.
     */
    public static final int Delete = 100000;
    public static final int POST = 100004;
    public static final int Praise = 100001;
    public static final int Replay = 100002;
    public static final int ReplayMeCount = 100003;
    /**
     * -1 means no kind is set, as with the no-argument constructor.
     */
    private int what = -1;
    private String postId = "";
    private int number = 0;
    private String isPraise = "";

    public CirclePostEvent() {
    }

    /**
     * For count-only events such as ReplayMeCount; postId stays "".
     */
    public CirclePostEvent(int what, int number) {
        this.what = what;
        this.number = number;

    }

    public CirclePostEvent(int what, String postId) {
        this.what = what;
        this.postId = postId;
    }

    public CirclePostEvent(int what, String postId, int number) {
        this.postId = postId;
        this.what = what;
        this.number = number;
    }

    /**
     * isPraise is a string, not a boolean; it holds whatever text the sender passes.
     */
    public CirclePostEvent(int what, String postId, String isPraise, int number) {
        this.postId = postId;
        this.what = what;
        this.number = number;
        this.isPraise = isPraise;
    }


    public static final Creator<CirclePostEvent> CREATOR = new Creator<CirclePostEvent>() {
        @Override
        public CirclePostEvent createFromParcel(Parcel source) {
            return new CirclePostEvent(source);
        }

        @Override
        public CirclePostEvent[] newArray(int size) {
            return new CirclePostEvent[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected CirclePostEvent(Parcel in) {
        this.what = in.readInt();
        this.postId = in.readString();
        this.number = in.readInt();
        this.isPraise = in.readString();
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
        dest.writeString(this.postId);
        dest.writeInt(this.number);
        dest.writeString(this.isPraise);
    }
}

package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells a circle module page what to do: what 1 refreshes the post list, what 2 switches to the
 * circle in circleId. The -1 default matches neither.
 */
public class HuiBenCirclePageEvent implements Parcelable {
    private int what = -1;
    private String circleId = "";

    public HuiBenCirclePageEvent() {
    }

    public HuiBenCirclePageEvent(int what) {
        this.what = what;
    }

    /**
     * Reads in writeToParcel's order: what, circleId.
     */
    protected HuiBenCirclePageEvent(Parcel in) {
        this.what = in.readInt();
        this.circleId = in.readString();
    }

    public static final Creator<HuiBenCirclePageEvent> CREATOR = new Creator<HuiBenCirclePageEvent>() {
        @Override
        public HuiBenCirclePageEvent createFromParcel(Parcel in) {
            return new HuiBenCirclePageEvent(in);
        }

        @Override
        public HuiBenCirclePageEvent[] newArray(int size) {
            return new HuiBenCirclePageEvent[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
        dest.writeString(this.circleId);
    }
}

/*
 * Carries one int code between screens as an event. writeToParcel and the Parcel constructor move
 * it as a single int, so a parceled copy reads back the same code.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells the circle home page what to refresh: what 0 the banner, what 1 the post list. The -1
 * default matches neither.
 */
public class HuiBenCircleHomePageEvent implements Parcelable {
    private int what = -1;

    /**
     * An event built with no argument keeps -1 until setWhat is called, so receivers that test for
     * 0 or 1 ignore it.
     */
    public HuiBenCircleHomePageEvent() {
    }

    public HuiBenCircleHomePageEvent(int what) {
        this.what = what;
    }

    protected HuiBenCircleHomePageEvent(Parcel in) {
        this.what = in.readInt();
    }

    public static final Creator<HuiBenCircleHomePageEvent> CREATOR = new Creator<HuiBenCircleHomePageEvent>() {
        @Override
        public HuiBenCircleHomePageEvent createFromParcel(Parcel in) {
            return new HuiBenCircleHomePageEvent(in);
        }

        @Override
        public HuiBenCircleHomePageEvent[] newArray(int size) {
            return new HuiBenCircleHomePageEvent[size];
        }
    };

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only what is written. A new field must also be read in the Parcel constructor, in the
        // same order.
        dest.writeInt(this.what);
    }
}

/*
 * Carries one int code for the post detail screen and can be sent through a Parcel. writeToParcel
 * writes only what, the Parcel constructor reads that single int back, and CREATOR connects the
 * two.
 */
package com.cyrevel.wisdom.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells the post detail screen that the reply list was loaded (what 1).
 */
public class HuiBenCirclePostDetailReplayEvent implements Parcelable {
    /**
     * Starts at -1, but both constructors overwrite it, one with the caller's argument and the
     * other with the parcelled value.
     */
    private int what = -1;

    public HuiBenCirclePostDetailReplayEvent(int what) {
        this.what = what;
    }

    protected HuiBenCirclePostDetailReplayEvent(Parcel in) {
        // Must mirror writeToParcel, which writes only this int.
        this.what = in.readInt();
    }

    public static final Creator<HuiBenCirclePostDetailReplayEvent> CREATOR = new Creator<HuiBenCirclePostDetailReplayEvent>() {
        @Override
        public HuiBenCirclePostDetailReplayEvent createFromParcel(Parcel in) {
            return new HuiBenCirclePostDetailReplayEvent(in);
        }

        @Override
        public HuiBenCirclePostDetailReplayEvent[] newArray(int size) {
            return new HuiBenCirclePostDetailReplayEvent[size];
        }
    };

    public int getWhat() {
        return what;
    }

    @Override
    public int describeContents() {
        // 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.what);
    }
}
